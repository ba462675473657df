package com.qualeto.k;

import com.qualeto.QualeTo;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Dandelion puff: flies and hits as the starfruit's star does (straight, no gravity, the shooter's
 * attack damage to the first hostile mob, at most 50 ticks).
 */
public final class DandelionPuffProjectile extends StarProjectile {
    public DandelionPuffProjectile(EntityType<? extends DandelionPuffProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at the shooter's eye height; DandelionPlant.shootPuff spawns it and then aims it with
     * shoot.
     */
    public DandelionPuffProjectile(Level level, DandelionPlant shooter) {
        this(QualeTo.DANDELION_PUFF, level);
        this.setOwner(shooter);
        this.setPos(shooter.getX(), shooter.getY() + shooter.getEyeHeight(), shooter.getZ());
        this.setYRot(shooter.getYRot());
        this.setXRot(shooter.getXRot());
    }
}
