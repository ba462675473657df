/*
 * Plant that damages enemy mobs touching it. Every 10 ticks the server finds living, non-plant
 * Enemy mobs in its slightly enlarged bounding box and deals each one 1 cactus damage. After a hit
 * it keeps the pricking animation running until the next check, and the server removes it when
 * FeatureFlags is off.
 */
package com.qualeto.k;

import java.util.List;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class CactusPlant extends Plant {
    /**
     * Serves as both the contact-check period and the length of the pricking animation after a
     * hit, so steady contact keeps the action animation playing without gaps.
     */
    private static final int PRICK_INTERVAL = 10;
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    private boolean pricking;
    private int actionTicks;

    public CactusPlant(EntityType<? extends Plant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        // On the client, and once the plant is dead, it only shows its idle animation.
        if (!(this.level() instanceof ServerLevel level) || !this.isAlive()) {
            this.updateAnimationState(false);
            return;
        }

        boolean active = false;
        if (this.tickCount % PRICK_INTERVAL == 0) {
            // Grows the box by 0.05 sideways and 0.02 vertically, so only mobs practically
            // touching the plant are found.
            AABB hitBox = this.getBoundingBox().inflate(0.05, 0.02, 0.05);
            List<Mob> targets = this.level().getEntitiesOfClass(Mob.class, hitBox, this::canPrick);
            for (Mob target : targets) {
                active = true;
                DamageImmunity.resetPlantDamageImmunity(target);
                target.hurtServer(level, this.damageSources().cactus(), 1.0F);
            }
            if (active) {
                // Set to 11 because the decrement below runs on this same tick. It reads 10 here,
                // reaches 1 on the ninth tick after, and reaches 0 on the next check tick, where a
                // new hit sets it back.
                this.actionTicks = PRICK_INTERVAL + 1;
            }
        }
        if (this.actionTicks > 0) this.actionTicks--;
        this.updateAnimationState(this.actionTicks > 0);
    }

    /**
     * startIfStopped leaves an animation that is already running at its original start tick, so
     * calling this every tick does not restart it.
     */
    private void updateAnimationState(boolean pricking) {
        this.pricking = pricking;
        if (this.pricking) {
            this.idleAnimationState.stop();
            this.actionAnimationState.startIfStopped(this.tickCount);
        } else {
            this.actionAnimationState.stop();
            this.idleAnimationState.startIfStopped(this.tickCount);
        }
    }

    private boolean canPrick(Mob mob) {
        return mob != this && mob.isAlive() && !PlantChecks.isPlant(mob) && mob instanceof Enemy;
    }
}
