/*
 * A plant that zaps the nearest hostile mob in sight with magic damage, chaining on to up to two
 * more nearby mobs. Once the 20-tick start-up is over, each tick it finds a target, starts the
 * action animation and the 28-tick cooldown, and fires the zap two ticks later. Targets are cached
 * between ticks and rescanned only every fifth tick. The same canShoot filter chooses both the
 * first target and each chain link. On the server the plant removes itself whenever FeatureFlags
 * reports the feature off.
 */
package com.qualeto.k;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class ZaptailPlant extends Plant {
	private static final int COOLDOWN_TIME = 28;
	private static final int STARTUP_DELAY = 20;
	private static final int ACTION_DELAY = 2;
	private static final int TARGET_SCAN_INTERVAL = 5;
	private static final int MAX_CHAIN_TARGETS = 3;
	private static final double CHAIN_RANGE = 3.0D;

	public final AnimationState initAnimationState = new AnimationState();
	public final AnimationState idleAnimationState = new AnimationState();
	public final AnimationState actionAnimationState = new AnimationState();
	public final AnimationState sleepAnimationState = new AnimationState();

	/**
	 * attackCooldown counts down to the next zap; actionDelayTicks counts down to a pending zap,
	 * with -1 meaning none.
	 */
	private int attackCooldown;
	private int actionDelayTicks = -1;
	private LivingEntity cachedTarget;

	public ZaptailPlant(EntityType<? extends ZaptailPlant> entityType, Level level) {
		super(entityType, level);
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

		if (this.tickCount <= STARTUP_DELAY) {
			this.setAggressive(false);
			this.updateAnimationState();
			return;
		}

		LivingEntity target = this.currentTarget();
		if (target == null) {
			this.setAggressive(false);
			// Without a target the cooldown still runs down, and any pending zap is cancelled.
			this.attackCooldown = Math.max(0, this.attackCooldown - 1);
			this.actionDelayTicks = -1;
			this.updateAnimationState();
			return;
		}

		this.setAggressive(true);
		this.getLookControl().setLookAt(target, 30.0F, 30.0F);
		this.lookAt(target, 30.0F, 30.0F);

		// With a steady target: tick T arms the zap (cooldown 28, delay 2), T+1 gives 27 and 1,
		// and T+2 gives 26 and 0, so the zap fires. At T+28 the cooldown reaches 0 and rearms,
		// giving one zap every 28 ticks.
		if (this.attackCooldown > 0) {
			this.attackCooldown--;
		}
		if (this.actionDelayTicks > 0) {
			this.actionDelayTicks--;
		}
		if (this.actionDelayTicks == 0) {
			this.zap(target);
			this.actionDelayTicks = -1;
		}

		if (this.attackCooldown <= 0) {
			this.attackCooldown = COOLDOWN_TIME;
			this.actionDelayTicks = ACTION_DELAY;
			this.actionAnimationState.start(this.tickCount);
		}

		this.updateAnimationState();
	}

	private void zap(LivingEntity target) {
		if (!(this.level() instanceof ServerLevel serverLevel)) {
			return;
		}

		List<LivingEntity> hit = new ArrayList<>();
		float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
		LivingEntity current = target;
		// The chain stops early when there is no further target or the next one is a plant. Damage
		// drops by 0.35 per link, with a floor of 0.5: an attack damage of 4 deals 4, 3.65 and
		// 3.3.
		for (int chainIndex = 0; chainIndex < MAX_CHAIN_TARGETS && current != null && current != this && !PlantChecks.isPlant(current); chainIndex++) {
			hit.add(current);
			DamageImmunity.resetPlantDamageImmunity(current);
			Electrifying.electrify(current, 60);
			current.hurtServer(serverLevel, this.damageSources().magic(), Math.max(0.5F, damage - chainIndex * 0.35F));
			current = this.nextChainTarget(serverLevel, current, hit);
		}
	}

	private LivingEntity nextChainTarget(ServerLevel serverLevel, LivingEntity current, List<LivingEntity> hit) {
		// Each link reaches 3 blocks past the current victim's box and picks the mob nearest to
		// that victim. Line of sight in canShoot is still checked from the zaptail, and the hit
		// list keeps the chain from returning to a mob already struck.
		AABB range = current.getBoundingBox().inflate(CHAIN_RANGE);
		return serverLevel.getEntitiesOfClass(Mob.class, range,
						mob -> this.canShoot(mob) && !hit.contains(mob))
				.stream()
				.min(Comparator.comparingDouble(current::distanceToSqr))
				.orElse(null);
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
		// The action animation keeps running through the cooldown and any pending zap, and stops
		// only once both are over.
		if (this.attackCooldown <= 0 && this.actionDelayTicks == -1) {
			this.actionAnimationState.stop();
		}
		this.sleepAnimationState.stop();
	}

	private LivingEntity currentTarget() {
		double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
		// A cached target is kept while it stays shootable and within follow range, measured here
		// as a sphere; the scan below instead uses a box that reaches only 1 block above and below
		// the plant.
		if (this.cachedTarget instanceof Mob cached
				&& this.canShoot(cached)
				&& this.distanceToSqr(this.cachedTarget) <= range * range) {
			return this.cachedTarget;
		}

		this.cachedTarget = null;
		// Between scans this returns null, so tick treats the plant as having no target for that
		// tick and cancels any pending zap.
		if (this.tickCount % TARGET_SCAN_INTERVAL != 0) {
			return null;
		}

		AABB searchBox = this.getBoundingBox().inflate(range, 1.0D, range);
		this.cachedTarget = this.level().getEntitiesOfClass(Mob.class, searchBox, this::canShoot)
				.stream()
				.min(Comparator.comparingDouble(this::distanceToSqr))
				.orElse(null);
		return this.cachedTarget;
	}

	/**
	 * Accepts only living hostile (Enemy) mobs in line of sight, and never the plant itself,
	 * another plant or a creeper.
	 */
	private boolean canShoot(Mob mob) {
		return mob != this
				&& mob.isAlive()
				&& !PlantChecks.isPlant(mob)
				&& mob instanceof Enemy
				&& !(mob instanceof Creeper)
				&& this.getSensing().hasLineOfSight(mob);
	}
}
