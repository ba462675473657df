/*
 * Day-sleeping plant that, on the server, pulses every 30 ticks after startup. Each pulse deals
 * magic damage to hostile, non-creeper mobs within a few blocks, with no line-of-sight check. When
 * a pulse hits, it sprays a ring of smoke and broadcasts an entity event. handleEntityEvent on
 * clients then starts the same 12-tick action animation the server starts. actionTicks times that
 * animation, and sleep clears it.
 */
package com.qualeto.k;

import java.util.List;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SmokePlant extends Plant {
    private static final int STARTUP_DELAY = 20;
    /**
     * Pulses fall on ticks 30, 60, 90 and so on. A multiple of 30 reached while asleep is skipped,
     * not delayed.
     */
    private static final int PULSE_INTERVAL = 30;
    /**
     * Upper bound on the pulse radius. A lower follow range shrinks it further.
     */
    private static final double PULSE_RADIUS = 5.0D;
    // Eight horizontal unit directions used to spread the smoke ring.
    private static final Vec3[] FUME_DIRECTIONS = {
            new Vec3(1.0D, 0.0D, 0.0D),
            new Vec3(0.7071D, 0.0D, 0.7071D),
            new Vec3(0.0D, 0.0D, 1.0D),
            new Vec3(-0.7071D, 0.0D, 0.7071D),
            new Vec3(-1.0D, 0.0D, 0.0D),
            new Vec3(-0.7071D, 0.0D, -0.7071D),
            new Vec3(0.0D, 0.0D, -1.0D),
            new Vec3(0.7071D, 0.0D, -0.7071D)
    };

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    /**
     * Ticks left of the action animation. It is set to 12 by a hitting pulse or by event 4,
     * counted down each tick, and cleared by sleep.
     */
    private int actionTicks;

    public SmokePlant(EntityType<? extends SmokePlant> type, Level level) {
        super(type, level);
    }

    public boolean sleepsDuringDay() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        if (!this.isAlive()) {
            return;
        }

        if (PlantSleep.isAsleep(this)) {
            this.actionTicks = 0;
            this.updateAnimationState();
            return;
        }

        // tickCount must exceed 20, so the first pulse is at tick 30, not tick 0.
        if (!this.level().isClientSide()
                && this.tickCount > STARTUP_DELAY
                && this.tickCount % PULSE_INTERVAL == 0) {
            this.pulse();
        }

        if (this.actionTicks > 0) {
            this.actionTicks--;
        }
        this.updateAnimationState();
    }

    private void pulse() {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }

        // With a follow range of 16 the radius is 5. With a follow range of 3 it is 3.
        double range = Math.min(PULSE_RADIUS, this.getAttributeValue(Attributes.FOLLOW_RANGE));
        // The box reaches only 0.8 blocks up and down. Its corners, up to about 7 blocks away
        // horizontally for a radius of 5, are cut off by the distance check below.
        AABB area = this.getBoundingBox().inflate(range, 0.8D, range);
        List<Mob> targets = level.getEntitiesOfClass(Mob.class, area, this::canPulseDamage);
        if (targets.isEmpty()) {
            return;
        }

        boolean hitAny = false;
        for (Mob target : targets) {
            // Squared distance between entity positions, so height difference counts too. At
            // radius 5 a mob 4 across and 3 up is exactly at the limit.
            if (this.distanceToSqr(target) > range * range) {
                continue;
            }

            DamageImmunity.resetPlantDamageImmunity(target);
            // Each mob in range takes the full attack-damage attribute; it is not split among
            // targets.
            target.hurtServer(level, this.damageSources().magic(), (float)this.getAttributeValue(Attributes.ATTACK_DAMAGE));
            hitAny = true;
        }

        // Fumes and the animation appear only if a mob was actually inside the radius, not merely
        // inside the box.
        if (hitAny) {
            this.sendFumes(level, range);
            this.actionTicks = 12;
            this.actionAnimationState.start(this.tickCount);
            // Tells the clients, which never pulse, to play the attack too.
            level.broadcastEntityEvent(this, (byte) 4);
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Matches the byte sent by pulse. Any other id goes to the parent, so the default event
        // handling is kept.
        if (id == 4) {
            this.actionTicks = 12;
            this.actionAnimationState.start(this.tickCount);
        } else {
            super.handleEntityEvent(id);
        }
    }

    private void sendFumes(ServerLevel level, double range) {
        for (Vec3 direction : FUME_DIRECTIONS) {
            // Points step 0.55 blocks outward from 0.6 up to range, about nine per direction at
            // radius 5. Each point sends two particles.
            for (double distance = 0.6D; distance <= range; distance += 0.55D) {
                // The jitter grows with distance, from 0.059 at 0.6 blocks to 0.125 at 5 blocks,
                // so the ring widens outward.
                double spread = 0.05D + distance * 0.015D;
                level.sendParticles(
                        ParticleTypes.SMOKE,
                        this.getX() + direction.x * distance,
                        this.getY() + 0.45D,
                        this.getZ() + direction.z * distance,
                        2,
                        spread,
                        0.08D,
                        spread,
                        0.01D
                );
            }
        }
    }

    private boolean canPulseDamage(Mob target) {
        // Unlike the shooting plants, there is no line-of-sight test, so mobs behind walls within
        // range are hit.
        return target != this
                && target.isAlive()
                && !PlantChecks.isPlant(target)
                && target instanceof Enemy
                && !(target instanceof Creeper);
    }

    private void updateAnimationState() {
        if (PlantSleep.isAsleep(this)) {
            this.initAnimationState.stop();
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
            return;
        }

        if (this.tickCount <= STARTUP_DELAY) {
            this.initAnimationState.startIfStopped(this.tickCount);
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.stop();
            return;
        }

        this.initAnimationState.stop();
        if (PlantSleep.isAsleep(this)) {
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
            return;
        }

        this.idleAnimationState.startIfStopped(this.tickCount);
        // The action animation is left running until the 12-tick counter expires.
        if (this.actionTicks <= 0) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }
}
