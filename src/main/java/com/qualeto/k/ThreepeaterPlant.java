/*
 * A three-headed shooting plant that fires volleys of three peas, one per head, at its current
 * target and then rests. Each tick first winds down the head animations, then stops everything
 * during start-up or sleep, clears the volley when there is no target, and otherwise continues a
 * volley, counts down the cooldown or arms a new volley. Shots are fired only on the server. Each
 * spawns a pea beside its head and aims it along a low ballistic arc worked out from the pea's
 * gravity.
 */
package com.qualeto.k;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ThreepeaterPlant extends AbstractTargetingPlant {
	/**
	 * Timing in ticks: 6 between the three shots of a volley and 30 of rest after the last one.
	 */
	private static final int COOLDOWN_TIME = 30;
	private static final int SHOT_DELAY = 6;
	private static final double PROJECTILE_VELOCITY = 1.0D;
	private static final float PROJECTILE_INACCURACY = 0.8F;

	private int attackCooldown;
	/**
	 * shotsRemaining counts the shots left in the current volley; shotDelay counts the ticks to
	 * the next shot, with -1 meaning no shot is pending.
	 */
	private int shotsRemaining;
	private int shotDelay = -1;
	public final AnimationState centerActionAnimationState = new AnimationState();
	public final AnimationState leftActionAnimationState = new AnimationState();
	public final AnimationState rightActionAnimationState = new AnimationState();
	/**
	 * Ticks left on each head's action animation; each animation is stopped when its count runs
	 * out.
	 */
	private int centerActionTicks;
	private int leftActionTicks;
	private int rightActionTicks;

	public ThreepeaterPlant(EntityType<? extends ThreepeaterPlant> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	public EntityType<?> getZenGrownSeedType() {
		return SeedTypes.mostlyPeashooter(this);
	}

	@Override
	public void tick() {
		super.tick();
		// Runs before the liveness check, so the head animations keep counting down on every tick.
		tickHeadActions();
		if (!this.isAlive()) {
			return;
		}

		if (this.tickCount <= STARTUP_DELAY || PlantSleep.isAsleep(this)) {
			this.setAggressive(false);
			this.stopHeadActions();
			this.updateAnimationState();
			return;
		}

		// Losing the target mid-volley drops the rest of that volley, but the cooldown still
		// counts down, so the next volley is not held back.
		LivingEntity target = this.currentTarget();
		if (target == null) {
			this.setTarget(null);
			this.setAggressive(false);
			this.shotsRemaining = 0;
			this.shotDelay = -1;
			this.attackCooldown = Math.max(0, this.attackCooldown - 1);
			this.stopHeadActions();
			this.updateAnimationState();
			return;
		}

		this.setTarget(target);
		this.setAggressive(true);
		this.getLookControl().setLookAt(target, 30.0F, 30.0F);
		this.lookAt(target, 30.0F, 30.0F);

		// A volley armed with 3 shots and delay 0 fires the centre head (index 0) on the next
		// tick, then the left (1) and right (2) heads six ticks apart; after the third shot the
		// 30-tick cooldown starts, so with a steady target the first shots of successive volleys
		// land 44 ticks apart.
		if (this.shotsRemaining > 0) {
			if (this.shotDelay > 0) {
				this.shotDelay--;
			}
			if (this.shotDelay <= 0) {
				int headIndex = 3 - this.shotsRemaining;
				this.shootTarget(target, headIndex);
				this.shotsRemaining--;
				this.shotDelay = this.shotsRemaining > 0 ? SHOT_DELAY : -1;
				// Each head animates for 12 ticks, so its animation overlaps the next head's shot,
				// which comes 6 ticks later.
				this.startHeadAction(headIndex, SHOT_DELAY * 2);
				if (this.shotsRemaining == 0) {
					this.attackCooldown = COOLDOWN_TIME;
				}
			}
			this.updateAnimationState();
			return;
		}

		if (this.attackCooldown > 0) {
			this.attackCooldown--;
			this.updateAnimationState();
			return;
		}

		// This only arms the volley; on the following tick shotDelay 0 is not decremented and the
		// first shot fires at once.
		this.shotsRemaining = 3;
		this.shotDelay = 0;
		this.updateAnimationState();
	}

	private void startHeadAction(int headIndex, int ticks) {
		switch (headIndex) {
			case 1 -> {
				this.leftActionTicks = ticks;
				this.leftActionAnimationState.start(this.tickCount);
			}
			case 2 -> {
				this.rightActionTicks = ticks;
				this.rightActionAnimationState.start(this.tickCount);
			}
			default -> {
				this.centerActionTicks = ticks;
				this.centerActionAnimationState.start(this.tickCount);
			}
		}
	}

	private void tickHeadActions() {
		this.centerActionTicks = tickHeadAction(this.centerActionTicks, this.centerActionAnimationState);
		this.leftActionTicks = tickHeadAction(this.leftActionTicks, this.leftActionAnimationState);
		this.rightActionTicks = tickHeadAction(this.rightActionTicks, this.rightActionAnimationState);
	}

	/**
	 * A count of 12 keeps the animation running for 11 more calls and stops it on the 12th; a
	 * count already at zero just keeps it stopped.
	 */
	private static int tickHeadAction(int ticks, AnimationState animationState) {
		if (ticks <= 0) {
			animationState.stop();
			return 0;
		}
		ticks--;
		if (ticks <= 0) {
			animationState.stop();
		}
		return ticks;
	}

	private void stopHeadActions() {
		this.centerActionTicks = 0;
		this.leftActionTicks = 0;
		this.rightActionTicks = 0;
		this.centerActionAnimationState.stop();
		this.leftActionAnimationState.stop();
		this.rightActionAnimationState.stop();
	}

	private void shootTarget(LivingEntity target, int headIndex) {
		if (!(this.level() instanceof ServerLevel serverLevel)) {
			return;
		}

		Projectile projectile = this.createPea(serverLevel, headIndex);
		if (projectile == null) {
			return;
		}
		// Aims at a point a third of the target's height above its feet, measured from where the
		// pea was spawned.
		Vec3 shotVector = shotVector(projectile, new Vec3(
				target.getX() - projectile.getX(),
				target.getBoundingBox().minY + target.getBbHeight() / 3.0D - projectile.getY(),
				target.getZ() - projectile.getZ()
		));
		// A target straight above or below has no horizontal direction; the pea was already
		// spawned by createPea, so it is removed rather than left in place.
		if (shotVector == null) {
			projectile.discard();
			return;
		}
		projectile.shoot(
				shotVector.x,
				shotVector.y,
				shotVector.z,
				(float) PROJECTILE_VELOCITY,
				PROJECTILE_INACCURACY
		);
	}

	private Projectile createPea(ServerLevel serverLevel, int headIndex) {
		EntityType<?> peaType = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("plantz", "pea"));
		if (peaType.create(serverLevel, EntitySpawnReason.COMMAND) instanceof Projectile projectile) {
			// The centre head fires from the plant's X, the left and right heads from 0.25 blocks
			// either side along the world X axis, all at eye height.
			double xOffset = headIndex == 0 ? 0.0D : headIndex == 1 ? -0.25D : 0.25D;
			projectile.setOwner(this);
			projectile.setPos(this.getX() + xOffset, this.getY() + this.getEyeHeight(), this.getZ());
			Projectile.spawnProjectile(projectile, serverLevel, ItemStack.EMPTY);
			return projectile;
		}
		return null;
	}

	/**
	 * Returns a unit vector: the horizontal direction scaled by the cosine of the launch angle,
	 * with the sine as its vertical part; shoot then applies speed 1.0 and inaccuracy 0.8.
	 */
	private static Vec3 shotVector(Projectile projectile, Vec3 delta) {
		double horizontalDistance = delta.horizontalDistance();
		if (horizontalDistance <= 1.0E-6D) {
			return null;
		}
		double angle = calculateLowArcAngle(delta, projectile.getGravity(), PROJECTILE_VELOCITY);
		double horizontalSpeed = Mth.cos((float) angle);
		return new Vec3(
				delta.x / horizontalDistance * horizontalSpeed,
				Mth.sin((float) angle),
				delta.z / horizontalDistance * horizontalSpeed
		);
	}

	// Lower launch angle that reaches the offset at the given speed under the given gravity.
	private static double calculateLowArcAngle(Vec3 delta, double gravity, double velocity) {
		// Solves tan θ = (v² − √(v⁴ − g(g·x² + 2v²·y))) / (g·x) for the lower root. With v 1,
		// gravity 0.05 and a target 4 blocks away at the same height, the discriminant is 1 − 0.04
		// = 0.96, giving tan θ ≈ 0.0202 / 0.2 ≈ 0.10, about 5.8 degrees. With no gravity the shot
		// is flat.
		double horizontalDistance = delta.horizontalDistance();
		if (horizontalDistance <= 1.0E-6D || gravity <= 0.0D) {
			return 0.0D;
		}
		double velocitySquared = velocity * velocity;
		double discriminant = velocitySquared * velocitySquared
				- gravity * (gravity * horizontalDistance * horizontalDistance + 2.0D * velocitySquared * delta.y);
		// The target is out of reach at this speed: clamping to zero gives tan θ = v²/(g·x), where
		// the two roots meet, instead of a NaN from the square root.
		if (discriminant < 0.0D) {
			discriminant = 0.0D;
		}
		return Math.atan((velocitySquared - Math.sqrt(discriminant)) / (gravity * horizontalDistance));
	}
}
