/*
 * Turret plant that fires bursts of four peas at the nearest hostile mob in sight, each on a low
 * gravity arc. Each tick, tick gets a target from currentTarget and then steps a small state
 * machine held in shotsRemaining, shotDelay and burstCooldown: start a burst, fire with 2 to 4
 * ticks between shots, then wait 24 to 36 ticks. shootTarget spawns the pea and aims it with
 * calculateLowArcAngle. updateAnimationState reads the same three fields to choose the animation.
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

public final class GattlingPeaPlant extends Plant {
	private static final double PROJECTILE_VELOCITY = 1.0D;
	private static final float PROJECTILE_INACCURACY = 0.8F;
	private static final int BURST_SHOTS = 4;
	private static final int MIN_BURST_DELAY = 2;
	private static final int MAX_BURST_DELAY = 4;
	private static final int MIN_BURST_COOLDOWN = 24;
	private static final int MAX_BURST_COOLDOWN = 36;
	private static final int STARTUP_DELAY = 20;
	private static final int TARGET_SCAN_INTERVAL = 5;

	public final AnimationState initAnimationState = new AnimationState();
	public final AnimationState idleAnimationState = new AnimationState();
	public final AnimationState actionAnimationState = new AnimationState();
	public final AnimationState sleepAnimationState = new AnimationState();

	/**
	 * shotDelay counts ticks to the next shot in the burst, with -1 meaning none is pending.
	 */
	private int burstCooldown;
	private int shotDelay = -1;
	private int shotsRemaining;
	/**
	 * Kept across ticks so that findTarget's area scan runs only after this target is lost.
	 */
	private LivingEntity cachedTarget;

	public GattlingPeaPlant(EntityType<? extends GattlingPeaPlant> type, Level level) {
		super(type, level);
	}

	public EntityType<?> getZenGrownSeedType() {
		return SeedTypes.mostlyPeashooter(this);
	}

	@Override
	public void tick() {
		super.tick();
		// On the server the plant removes itself whenever FeatureFlags reports disabled, before any
		// targeting.
		if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
			this.discard();
			return;
		}
		if (!this.isAlive()) return;
		if (this.tickCount <= STARTUP_DELAY) {
			this.setAggressive(false);
			updateAnimationState();
			return;
		}

		LivingEntity target = this.currentTarget();
		if (target == null) {
			this.setTarget(null);
			this.setAggressive(false);
			// Losing the target drops the rest of the burst, while the cooldown keeps running
			// down.
			this.shotsRemaining = 0;
			this.shotDelay = -1;
			this.burstCooldown = Math.max(0, this.burstCooldown - 1);
			updateAnimationState();
			return;
		}

		this.setTarget(target);
		this.setAggressive(true);
		this.getLookControl().setLookAt(target, 30.0F, 30.0F);
		this.lookAt(target, 30.0F, 30.0F);

		if (this.shotsRemaining > 0) {
			if (this.shotDelay > 0) this.shotDelay--;
			if (this.shotDelay <= 0) {
				this.shootTarget(target);
				this.actionAnimationState.start(this.tickCount);
				this.shotsRemaining--;
				// A delay of -1 marks no pending shot; with the cooldown run down, updateAnimationState
				// stops the action animation.
				this.shotDelay = this.shotsRemaining > 0 ? this.nextBurstDelay() : -1;
				if (this.shotsRemaining == 0) this.burstCooldown = this.nextBurstCooldown();
			}
			updateAnimationState();
			return;
		}

		if (this.burstCooldown > 0) {
			this.burstCooldown--;
			updateAnimationState();
			return;
		}

		// A delay of 0 makes the first shot fire on the next tick, when the shotsRemaining branch
		// finds it run out.
		this.shotsRemaining = BURST_SHOTS;
		this.shotDelay = 0;
		updateAnimationState();
	}

	private int nextBurstDelay() {
		// nextInt excludes its bound, so this gives 2, 3 or 4, and the cooldown below gives 24 to
		// 36.
		return MIN_BURST_DELAY + this.random.nextInt(MAX_BURST_DELAY - MIN_BURST_DELAY + 1);
	}

	private int nextBurstCooldown() {
		return MIN_BURST_COOLDOWN + this.random.nextInt(MAX_BURST_COOLDOWN - MIN_BURST_COOLDOWN + 1);
	}

	private void shootTarget(LivingEntity target) {
		if (!(this.level() instanceof ServerLevel level)) return;

		// If the created entity is not a Projectile, no pea is fired, but tick still counts the
		// shot against the burst.
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("plantz", "pea"));
		Entity entity = type.create(level, EntitySpawnReason.COMMAND);
		if (!(entity instanceof Projectile projectile)) return;

		projectile.setOwner(this);
		projectile.setPos(this.getX(), this.getY() + this.getEyeHeight(), this.getZ());
		Projectile.spawnProjectile(projectile, level, ItemStack.EMPTY);

		Vec3 delta = new Vec3(
				target.getX() - projectile.getX(),
				target.getBoundingBox().minY + target.getBbHeight() / 3.0D - projectile.getY(),
				target.getZ() - projectile.getZ()
		);
		double pitch = calculateLowArcAngle(delta, projectile.getGravity(), PROJECTILE_VELOCITY);
		double horizontal = delta.horizontalDistance();
		// A target straight above or below gives no horizontal heading, so the pea that was
		// already spawned is removed.
		if (horizontal <= 0.000001D) {
			projectile.discard();
			return;
		}

		// The horizontal unit heading is scaled by cos(pitch), with sin(pitch) upward, which gives
		// a unit direction that shoot scales to the velocity.
		double cosPitch = Mth.cos((float) pitch);
		projectile.shoot(delta.x / horizontal * cosPitch, Mth.sin((float) pitch), delta.z / horizontal * cosPitch, (float) PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);
	}

	/**
	 * Returns the lower of the two launch angles that reach delta, from tan θ = (v² − √(v⁴ −
	 * g(g·x² + 2y·v²))) / (g·x) with per-tick velocity and gravity. With v = 1, g = 0.05, x = 10
	 * and y = 0, the discriminant is 0.75, tan θ ≈ 0.268 and θ ≈ 15°.
	 */
	private static double calculateLowArcAngle(Vec3 delta, double gravity, double velocity) {
		double horizontal = delta.horizontalDistance();
		if (horizontal <= 0.000001D || gravity <= 0.0D) return 0.0D;

		double velocitySquared = velocity * velocity;
		double discriminant = velocitySquared * velocitySquared - gravity * (gravity * horizontal * horizontal + 2.0D * velocitySquared * delta.y);
		// Out of reach, the discriminant is clamped to zero so that sqrt gives no NaN, and the
		// angle becomes atan(v²/(g·x)).
		if (discriminant < 0.0D) discriminant = 0.0D;
		return Math.atan((velocitySquared - Math.sqrt(discriminant)) / (gravity * horizontal));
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
		this.idleAnimationState.startIfStopped(this.tickCount);
		// The action animation keeps playing through the cooldown after a burst.
		if (this.shotsRemaining <= 0 && this.shotDelay == -1 && this.burstCooldown <= 0) this.actionAnimationState.stop();
		this.sleepAnimationState.stop();
	}

	private LivingEntity findTarget() {
		double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
		// The box reaches the follow range sideways but only one block up and down. Of the mobs
		// that pass canShoot, the nearest by squared distance wins.
		AABB box = this.getBoundingBox().inflate(range, 1.0D, range);
		return this.level().getEntitiesOfClass(Mob.class, box, this::canShoot).stream()
				.min(Comparator.comparingDouble(this::distanceToSqr))
				.orElse(null);
	}

	private LivingEntity currentTarget() {
		double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
		// The follow range is checked here as a sphere around the plant.
		if (this.cachedTarget instanceof Mob && this.canShoot((Mob) this.cachedTarget) && this.distanceToSqr(this.cachedTarget) <= range * range) {
			return this.cachedTarget;
		}

		this.cachedTarget = null;
		// Between scans a lost target gives null for up to four ticks, and tick then resets the
		// burst.
		if (this.tickCount % TARGET_SCAN_INTERVAL != 0) return null;
		this.cachedTarget = this.findTarget();
		return this.cachedTarget;
	}

	private boolean canShoot(Mob mob) {
		return mob != this && mob.isAlive() && !PlantChecks.isPlant(mob) && mob instanceof Enemy && !(mob instanceof Creeper) && this.getSensing().hasLineOfSight(mob);
	}
}
