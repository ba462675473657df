/*
 * Once a target exists, each shot cycle starts when the cooldown runs out. The plant resets the
 * cooldown to 57 to 60 ticks, starts its 12-tick action animation and fires a Pea two ticks later.
 * The direction comes from a ballistic low-arc solution that uses the pea's own gravity, aimed a
 * third of the way up the target.
 */
package com.qualeto.k;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Turret plant that fires arcing peas at its current target after a warm-up of 20 ticks, skipping
 * any tick where PlantSleep reports it asleep.
 */
public final class PeaShooterPlant extends AbstractTargetingPlant {
    /**
     * The range is inclusive: 57 + nextInt(4) gives 57, 58, 59 or 60.
     */
    private static final int MIN_COOLDOWN = 57;
    private static final int MAX_COOLDOWN = 60;
    private static final int ACTION_DELAY = 2;
    private static final double PROJECTILE_VELOCITY = 1.0;
    private static final float PROJECTILE_INACCURACY = 0.8F;

    private int attackCooldown;
    /**
     * -1 means no shot is pending; a positive value counts down to 0, which is the tick the pea is
     * fired.
     */
    private int actionDelayTicks = -1;

    public PeaShooterPlant(EntityType<? extends PeaShooterPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isAlive()) return;
        // While warming up or asleep, the cooldown and any pending shot are frozen rather than
        // cleared.
        if (this.tickCount > STARTUP_DELAY && !PlantSleep.isAsleep(this)) {
            LivingEntity target = this.currentTarget();
            if (target == null) {
                this.setTarget(null);
                this.setAggressive(false);
                // Without a target, the cooldown keeps running down to 0 and any pending shot is
                // dropped, so a new cycle starts on the first tick a target is seen.
                this.attackCooldown = Math.max(0, this.attackCooldown - 1);
                this.actionDelayTicks = -1;
                this.updateAnimationState();
                return;
            }
            this.setTarget(target);
            this.setAggressive(true);
            this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            this.lookAt(target, 30.0F, 30.0F);
            if (this.attackCooldown > 0) this.attackCooldown--;
            if (this.actionDelayTicks > 0) this.actionDelayTicks--;
            // The delay is set to 2 on the cycle tick, drops to 1 on the next tick, and reaches 0
            // and fires on the tick after that.
            if (this.actionDelayTicks == 0) {
                this.shootTarget(target);
                this.actionDelayTicks = -1;
            }
            if (this.attackCooldown <= 0) {
                this.attackCooldown = MIN_COOLDOWN + this.random.nextInt(MAX_COOLDOWN - MIN_COOLDOWN + 1);
                this.actionDelayTicks = ACTION_DELAY;
                this.startAction(12);
            }
            this.updateAnimationState();
        } else {
            this.setAggressive(false);
            this.updateAnimationState();
        }
    }

    private void shootTarget(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        Projectile pea = this.createPea(serverLevel);
        if (pea == null) return;

        // Aims at one third of the target's height above its feet, measured from the pea's spawn
        // point.
        Vec3 direction = shotVector(pea,
                new Vec3(
                        target.getX() - pea.getX(),
                        target.getBoundingBox().minY + target.getBbHeight() / 3.0 - pea.getY(),
                        target.getZ() - pea.getZ()));
        // A target straight above or below has no horizontal direction, so the pea, already added
        // to the world, is discarded instead of fired.
        if (direction == null) {
            pea.discard();
            return;
        }
        // shoot normalizes the direction, adds random spread scaled by the inaccuracy of 0.8 and
        // sets the speed to 1.0.
        pea.shoot(direction.x, direction.y, direction.z, (float) PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);
    }

    private Projectile createPea(ServerLevel level) {
        Pea pea = new Pea(level, this);
        level.addFreshEntity(pea);
        return pea;
    }

    private static Vec3 shotVector(Projectile projectile, Vec3 diff) {
        double horizontal = diff.horizontalDistance();
        if (horizontal <= 1.0E-6) return null;
        double angle = calculateLowArcAngle(diff, projectile.getGravity(), PROJECTILE_VELOCITY);
        double cos = Mth.cos((float) angle);
        // Builds a unit vector whose horizontal part points at the target with length cos(angle)
        // and whose vertical part is sin(angle).
        return new Vec3(
                diff.x / horizontal * cos,
                Mth.sin((float) angle),
                diff.z / horizontal * cos);
    }

    // Launch angle of the lower ballistic arc that reaches the given offset
    private static double calculateLowArcAngle(Vec3 diff, double gravity, double velocity) {
        double horizontal = diff.horizontalDistance();
        // Without horizontal distance or gravity, the shot is flat (angle 0).
        if (horizontal <= 1.0E-6 || gravity <= 0.0D) return 0.0D;

        double velocitySquared = velocity * velocity;
        // With speed 1, gravity 0.03 and a level target 10 blocks away, the discriminant is 1 −
        // 0.03 × 3 = 0.91 and its root about 0.954. That gives atan(0.046 / 0.3) ≈ 0.153 rad,
        // about 8.7°.
        double discriminant = velocitySquared * velocitySquared - gravity * (gravity * horizontal * horizontal + 2.0 * velocitySquared * diff.y);
        // A target out of reach gives a negative discriminant; clamping it to 0 still yields an
        // angle, atan(v² / (g·x)), instead of NaN.
        if (discriminant < 0.0D) discriminant = 0.0D;
        return Math.atan((velocitySquared - Math.sqrt(discriminant)) / (gravity * horizontal));
    }

}
