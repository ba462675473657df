package com.qualeto.k;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Plant that, once per second, burns every enemy in a strip in front of it toward its target. The
 * cold snapdragon (ColdSnapdragonPlant) shares its cycle and strip and only changes what the breath does.
 */
public class FireBreatherPlant extends AbstractTargetingPlant {
    private static final int ATTACK_INTERVAL = 20;
    private static final double RANGE = 4.0;
    private static final double HALF_WIDTH = 1.5;

    private int attackCooldown;

    public FireBreatherPlant(EntityType<? extends FireBreatherPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isAlive()) return;

        // Does nothing for the first 20 ticks, and the cooldown does not run down then either.
        if (this.tickCount <= STARTUP_DELAY) {
            this.updateAnimationState();
            return;
        }

        if (this.attackCooldown > 0) this.attackCooldown--;

        LivingEntity target = this.currentTarget();
        if (target != null) {
            this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            this.lookAt(target, 30.0F, 30.0F);
        }

        if (!this.level().isClientSide() && target != null && this.attackCooldown <= 0) {
            this.breathe(target);
            // The cooldown resets even when the strip holds no one, so a miss still waits 20
            // ticks.
            this.attackCooldown = ATTACK_INTERVAL;
        }
        this.updateAnimationState();
    }

    private void breathe(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel level)) return;

        Vec3 direction = this.directionTo(target);
        boolean hit = false;
        // The box is a coarse prefilter; isInsideFrontStrip keeps only mobs within 4 blocks ahead
        // and 1.5 to each side.
        for (Mob mob : this.enemyMobsIn(this.getBoundingBox().inflate(RANGE, 1.0, RANGE))) {
            if (!this.isInsideFrontStrip(mob, direction, RANGE, HALF_WIDTH)) continue;
            hit = true;
            this.breatheOn(level, mob);
        }
        // The animation plays only if something was hit.
        if (hit) this.startAction(12);
    }

    // What the breath does to each enemy in the strip: damage and 4 seconds of fire.
    protected void breatheOn(ServerLevel level, Mob mob) {
        this.damage(level, mob, (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
        mob.igniteForSeconds(4.0F);
    }

}
