/*
 * Plant entity that, once its 20-tick startup has passed, lobs a candy projectile at the nearest
 * shootable hostile mob on a fixed 24-tick cycle. Each tick asks currentTarget for a cached or
 * freshly scanned mob, counts down attackCooldown and actionDelayTicks, and calls shootCandy when
 * the delay reaches zero; shootCandy gets its launch angle from calculateLowArcAngle.
 * updateAnimationState reads the same counters and tickCount to pick which of the four animation
 * states runs, so the counters drive both firing and visuals. On the server the plant removes
 * itself whenever FeatureFlags.isEnabled returns false.
 */
package com.qualeto.k;

import java.util.Comparator;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CandyLobberPlant extends Plant {
    /**
     * Ticks between the starts of two attacks; while a target is held, one candy leaves every 24
     * ticks.
     */
    private static final int COOLDOWN_TIME = 24;
    private static final int STARTUP_DELAY = 20;
    /**
     * Ticks between starting the action animation and releasing the candy.
     */
    private static final int ACTION_DELAY = 2;
    /**
     * A lost target is searched for again only on ticks where tickCount is a multiple of this, so
     * up to four ticks in a row can report no target.
     */
    private static final int TARGET_SCAN_INTERVAL = 5;
    /**
     * Launch speed in blocks per tick, also passed to calculateLowArcAngle so the aim matches the
     * real speed.
     */
    private static final double PROJECTILE_VELOCITY = 1.35D;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    private int attackCooldown;
    /**
     * -1 means no shot is pending; a positive value counts down, and shootCandy runs on the tick
     * it reaches zero.
     */
    private int actionDelayTicks = -1;
    /**
     * Kept between ticks so the area scan runs only after the previous target stops qualifying.
     */
    private LivingEntity cachedTarget;

    public CandyLobberPlant(EntityType<? extends CandyLobberPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();

        // Checked on the server only; a disabled feature removes the plant before any targeting
        // runs.
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }

        if (!this.isAlive()) return;

        // During the first 20 ticks the plant neither targets nor counts down, and only its init
        // animation plays.
        if (this.tickCount <= STARTUP_DELAY) {
            this.setAggressive(false);
            this.updateAnimationState();
            return;
        }

        LivingEntity target = this.currentTarget();
        // Without a target the cooldown still drains, so the plant can attack on the first tick a
        // target reappears, and any pending shot is cancelled.
        if (target == null) {
            this.setAggressive(false);
            this.attackCooldown = Math.max(0, this.attackCooldown - 1);
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }

        this.setAggressive(true);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        this.lookAt(target, 30.0F, 30.0F);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.actionDelayTicks > 0) {
            this.actionDelayTicks--;
        }
        // Timing: an attack starting at tick T sets cooldown 24 and delay 2; T+1 gives 23 and 1,
        // T+2 gives 22 and 0 so the candy flies, and at T+24 the cooldown hits 0 and the cycle
        // restarts. The shot check sits before the restart so a freshly set delay of 2 is not
        // shortened on its first tick.
        if (this.actionDelayTicks == 0) {
            this.shootCandy(target);
            this.actionDelayTicks = -1;
        }

        if (this.attackCooldown <= 0) {
            this.attackCooldown = COOLDOWN_TIME;
            this.actionDelayTicks = ACTION_DELAY;
            this.actionAnimationState.start(this.tickCount);
        }

        this.updateAnimationState();
    }

    private void shootCandy(LivingEntity target) {
        // Projectiles are created only on the server; on the client nothing is shot.
        if (!(this.level() instanceof ServerLevel level)) return;

        CandyProjectile candy = new CandyProjectile(level, this);
        Projectile.spawnProjectile(candy, level, ItemStack.EMPTY);
        // Raised 0.18 above the eye; the aim vector below is measured from this spot, so the
        // offset is already accounted for.
        candy.setPos(this.getX(), this.getY() + this.getEyeHeight() + 0.18D, this.getZ());

        // Aims one third of the way up the target's bounding box rather than at its feet.
        Vec3 direction = new Vec3(
                target.getX() - candy.getX(),
                target.getBoundingBox().minY + target.getBbHeight() / 3.0D - candy.getY(),
                target.getZ() - candy.getZ());
        double horizontalDistance = direction.horizontalDistance();
        // Straight above or below there is no horizontal heading, so the already spawned candy is
        // removed and nothing is shot.
        if (horizontalDistance <= 1.0E-6D) {
            candy.discard();
            return;
        }

        double angle = calculateLowArcAngle(direction, candy.getGravity(), PROJECTILE_VELOCITY);
        double cosine = Math.cos(angle);
        // Unit direction built from heading and angle: horizontal part scaled by cos, vertical
        // part sin, fired at 1.35 with no inaccuracy.
        candy.shoot(
                direction.x / horizontalDistance * cosine,
                Math.sin(angle),
                direction.z / horizontalDistance * cosine,
                (float) PROJECTILE_VELOCITY,
                0.0F);
    }

    // Launch angle of the flatter ballistic solution; aims straight at the target when it is out of reach
    private static double calculateLowArcAngle(Vec3 vector, double gravity, double speed) {
        double horizontalDistance = vector.horizontalDistance();
        // Zero or negligible gravity returns 0, a level launch.
        if (horizontalDistance <= 1.0E-6D || gravity <= 1.0E-6D) return 0.0D;

        double speedSquared = speed * speed;
        // Ballistic formula tanθ = (v² − √(v⁴ − g(gx² + 2yv²))) / (gx) for horizontal distance x
        // and height difference y. Example with v 1.35 (v² 1.8225, v⁴ about 3.3215), gravity 0.03,
        // x 10, y 0: discriminant 3.3215 − 0.09 = 3.2315, root about 1.7976, tanθ = 0.0249 / 0.3 ≈
        // 0.083, so θ is about 4.8°.
        double discriminant = speedSquared * speedSquared
                - gravity * (gravity * horizontalDistance * horizontalDistance + 2.0D * speedSquared * vector.y);
        // A negative discriminant means no arc at this speed reaches the target; atan2 then gives
        // the direct line-of-sight elevation instead.
        if (discriminant < 0.0D) return Math.atan2(vector.y, horizontalDistance);
        // The minus root selects the flatter of the two arcs.
        return Math.atan((speedSquared - Math.sqrt(discriminant)) / (gravity * horizontalDistance));
    }

    /**
     * Sleep and startup each leave one animation running; afterwards idle always runs and the
     * action animation may run alongside it.
     */
    private void updateAnimationState() {
        // Sleep takes priority over startup and combat.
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
        this.idleAnimationState.startIfStopped(this.tickCount);
        // The action animation started in tick keeps running through the cooldown and is stopped
        // only once the cooldown has drained and no shot is pending.
        if (this.attackCooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }

    private LivingEntity currentTarget() {
        // The cached target is reused while it still passes canShoot and lies within a sphere of
        // FOLLOW_RANGE radius.
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        if (this.cachedTarget instanceof Mob target
                && this.canShoot(target)
                && this.distanceToSqr(this.cachedTarget) <= range * range) {
            return this.cachedTarget;
        }

        this.cachedTarget = null;
        // Once the cache fails, scanning waits for the next multiple of TARGET_SCAN_INTERVAL; the
        // null returned meanwhile also cancels a pending shot in tick.
        if (this.tickCount % TARGET_SCAN_INTERVAL != 0) return null;

        // The box reaches the full range on x and z but only one block up and down; the nearest
        // passing mob by squared distance wins, or null if none passes.
        AABB search = this.getBoundingBox().inflate(range, 1.0D, range);
        this.cachedTarget = this.level().getEntitiesOfClass(Mob.class, search, this::canShoot).stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
        return this.cachedTarget;
    }

    private boolean canShoot(Mob target) {
        // Excludes the plant itself, dead mobs, other plants, non-hostile mobs, creepers and
        // anything out of line of sight.
        return target != this
                && target.isAlive()
                && !PlantChecks.isPlant(target)
                && target instanceof Enemy
                && !(target instanceof Creeper)
                && this.getSensing().hasLineOfSight(target);
    }
}
