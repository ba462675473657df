package com.qualeto.k;

import com.qualeto.QualeTo;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Card fired flat by the magic shroom: flies and hits as the starfruit's star does (straight, no
 * gravity, the shooter's attack damage to the first hostile mob, at most 50 ticks).
 */
public final class CardProjectile extends StarProjectile {
    public CardProjectile(EntityType<? extends CardProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at the shooter's eye height, facing the way the shooter faces; this constructor gives
     * it no motion.
     */
    public CardProjectile(Level level, CardShooterPlant shooter) {
        this(QualeTo.CARD, level);
        this.setOwner(shooter);
        this.setPos(shooter.getX(), shooter.getY() + shooter.getEyeHeight(), shooter.getZ());
        this.setYRot(shooter.getYRot());
        this.setXRot(shooter.getXRot());
    }
}
