/*
 * Plant entity that, after a 20-tick startup, fires two peas per attack at the nearest shootable
 * hostile mob: one on a low ballistic arc toward it, the other along the exact opposite vector.
 * tick gets a target from currentTarget, mirrors it into the mob's own target with setTarget, and
 * drives attackCooldown and actionDelayTicks so each volley leaves two ticks after an attack
 * starts and attacks restart every 24 ticks. shootBothDirections makes peas through createPea from
 * the registered plantz:pea entity type and aims them with shotVector and calculateLowArcAngle.
 * updateAnimationState turns the same counters into animation states, and the server discards the
 * plant whenever FeatureFlags.isEnabled returns false.
 */
package com.qualeto.k;

import java.util.Comparator;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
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

public final class TwinShooterPlant extends Plant {
    private static final int COOLDOWN_TIME = 24;
    private static final int STARTUP_DELAY = 20;
    private static final int ACTION_DELAY = 2;
    private static final int TARGET_SCAN_INTERVAL = 5;
    /**
     * Used both for shoot and for the arc calculation, so the aim matches the launch speed.
     */
    private static final double PROJECTILE_VELOCITY = 1.0;
    /**
     * Spread passed to each shoot call separately, so in flight the second pea is not an exact
     * mirror of the first.
     */
    private static final float PROJECTILE_INACCURACY = 0.8F;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    private int attackCooldown;
    /**
     * -1 means no volley is pending; both peas fire on the tick this reaches zero.
     */
    private int actionDelayTicks = -1;
    private LivingEntity cachedTarget;

    public TwinShooterPlant(EntityType<? extends TwinShooterPlant> type, Level level) {
        super(type, level);
    }

    public EntityType<?> getZenGrownSeedType() {
        return SeedTypes.mostlyPeashooter(this);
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

        // First 20 ticks: no targeting, only the init animation.
        if (this.tickCount <= STARTUP_DELAY) {
            this.setAggressive(false);
            this.updateAnimationState();
            return;
        }

        LivingEntity target = this.currentTarget();
        if (target == null) {
            // Clearing the mob target keeps it in step with the cache; the pending volley is
            // cancelled while the cooldown keeps draining.
            this.setTarget(null);
            this.setAggressive(false);
            this.attackCooldown = Math.max(0, this.attackCooldown - 1);
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }

        this.setTarget(target);
        this.setAggressive(true);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        this.lookAt(target, 30.0F, 30.0F);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        if (this.actionDelayTicks > 0) {
            this.actionDelayTicks--;
        }

        // Timing: an attack starts at tick T with cooldown 24 and delay 2; at T+2 the delay hits 0
        // and both peas fire; at T+24 the cooldown reaches 0 and a new attack starts. Firing is
        // checked before the restart so a new delay is not shortened on its first tick.
        if (this.actionDelayTicks == 0) {
            this.shootBothDirections(target);
            this.actionDelayTicks = -1;
        }

        if (this.attackCooldown <= 0) {
            this.attackCooldown = COOLDOWN_TIME;
            this.actionDelayTicks = ACTION_DELAY;
            this.actionAnimationState.start(this.tickCount);
        }

        this.updateAnimationState();
    }

    private void shootBothDirections(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel level)) return;

        // The forward pea is spawned before aiming because its own position and gravity feed the
        // aim.
        Projectile forwardPea = this.createPea(level);
        if (forwardPea == null) return;
        // The aim point is one third up the target's bounding box.
        Vec3 baseShot = shotVector(forwardPea, new Vec3(
                target.getX() - forwardPea.getX(),
                target.getBoundingBox().minY + target.getBbHeight() / 3.0D - forwardPea.getY(),
                target.getZ() - forwardPea.getZ()));
        // Null means the target is straight above or below; the spawned pea is removed and no
        // backward pea is made.
        if (baseShot == null) {
            forwardPea.discard();
            return;
        }
        forwardPea.shoot(baseShot.x, baseShot.y, baseShot.z, (float) PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);

        // The second pea flies along the mirrored direction
        Projectile backwardPea = this.createPea(level);
        if (backwardPea != null) {
            // Every component is negated, so a pea aimed upward at the target has its partner
            // aimed equally downward on the far side; (0.6, 0.1, 0.79) becomes (-0.6, -0.1,
            // -0.79).
            backwardPea.shoot(-baseShot.x, -baseShot.y, -baseShot.z, (float) PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);
        }
    }

    private Projectile createPea(ServerLevel level) {
        // The pea type is looked up by its registry id on every call; if the created entity is not
        // a Projectile, null is returned and the caller skips that pea.
        Entity entity = BuiltInRegistries.ENTITY_TYPE
                .getValue(Identifier.fromNamespaceAndPath("plantz", "pea"))
                .create(level, EntitySpawnReason.COMMAND);
        if (!(entity instanceof Projectile projectile)) return null;

        // Owner and position are set before spawning so the pea appears at the plant's eye height
        // already owned by it.
        projectile.setOwner(this);
        projectile.setPos(this.getX(), this.getY() + this.getEyeHeight(), this.getZ());
        Projectile.spawnProjectile(projectile, level, ItemStack.EMPTY);
        return projectile;
    }

    /**
     * Builds the direction from the horizontal heading scaled by cos of the launch angle plus sin
     * of it as height, close to unit length since Mth uses table-based sine; null when there is no
     * horizontal heading.
     */
    private static Vec3 shotVector(Projectile projectile, Vec3 vector) {
        double horizontalDistance = vector.horizontalDistance();
        if (horizontalDistance <= 1.0E-6D) return null;

        double angle = calculateLowArcAngle(vector, projectile.getGravity(), PROJECTILE_VELOCITY);
        double cosine = Mth.cos((float) angle);
        return new Vec3(
                vector.x / horizontalDistance * cosine,
                Mth.sin((float) angle),
                vector.z / horizontalDistance * cosine);
    }

    // Launch angle of the flatter of the two ballistic solutions reaching the target
    private static double calculateLowArcAngle(Vec3 vector, double gravity, double speed) {
        double horizontalDistance = vector.horizontalDistance();
        // No gravity gives 0, a level shot.
        if (horizontalDistance <= 1.0E-6D || gravity <= 0.0D) return 0.0D;

        double speedSquared = speed * speed;
        // tanθ = (v² − √(v⁴ − g(gx² + 2yv²))) / (gx). Example with speed 1.0, gravity 0.05, x 10,
        // y 0: radicand 1 − 0.25 = 0.75, root about 0.866, tanθ = 0.134 / 0.5 ≈ 0.268, so θ is
        // 15°.
        double radicand = speedSquared * speedSquared
                - gravity * (gravity * horizontalDistance * horizontalDistance + 2.0D * speedSquared * vector.y);
        // Out of reach the radicand is clamped to zero, giving atan(v² / (gx)); with x 30 and the
        // values above, 1 − 2.25 is negative, so θ = atan(1 / 1.5) ≈ 33.7°.
        if (radicand < 0.0D) radicand = 0.0D;

        return Math.atan((speedSquared - Math.sqrt(radicand)) / (gravity * horizontalDistance));
    }

    /**
     * Sleep overrides everything, startup shows only init, and afterwards idle runs with the
     * action animation stopped once the cooldown has drained and no volley is pending.
     */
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
        this.idleAnimationState.startIfStopped(this.tickCount);

        if (this.attackCooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }

        this.sleepAnimationState.stop();
    }

    private LivingEntity currentTarget() {
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The cached target is kept while it still passes canShoot and lies within FOLLOW_RANGE
        // measured as a sphere.
        if (this.cachedTarget instanceof Mob target
                && this.canShoot(target)
                && this.distanceToSqr(this.cachedTarget) <= range * range) {
            return this.cachedTarget;
        }

        this.cachedTarget = null;
        // Without a valid cache, scans run only on every fifth tick; other ticks report no target,
        // which clears the mob target and any pending volley.
        if (this.tickCount % TARGET_SCAN_INTERVAL != 0) return null;

        // The box covers the full range on x and z but one block vertically; the nearest passing
        // mob by squared distance wins, or null.
        AABB search = this.getBoundingBox().inflate(range, 1.0D, range);
        this.cachedTarget = this.level().getEntitiesOfClass(Mob.class, search, this::canShoot).stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
        return this.cachedTarget;
    }

    private boolean canShoot(Mob target) {
        // Accepts only living, visible hostile mobs that are neither plants, creepers nor this
        // plant.
        return target != this
                && target.isAlive()
                && !PlantChecks.isPlant(target)
                && target instanceof Enemy
                && !(target instanceof Creeper)
                && this.getSensing().hasLineOfSight(target);
    }
}
