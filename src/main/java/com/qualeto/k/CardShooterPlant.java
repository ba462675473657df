/*
 * Day-sleeping plant that shoots bursts of three flat card projectiles at the nearest visible
 * hostile mob that is not a creeper. Each tick passes through gates in order: feature flag, alive,
 * asleep, startup, then target. Only with a target do the attack timers run. When the cooldown
 * reaches zero, startAttack arms a two-tick delay. After the delay, queueCards locks a horizontal
 * direction and tickCardBurst releases one card every sixth tick until three are out. The target
 * is cached and rescanned every fifth tick through currentTarget, findTarget and canShoot.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CardShooterPlant extends Plant {
    /**
     * Ticks between attack starts while a target is held. The next startAttack fires on the tick
     * this is decremented back to zero, so attacks repeat every 24 ticks.
     */
    private static final int COOLDOWN_TIME = 24;
    private static final int STARTUP_DELAY = 20;
    private static final int ACTION_DELAY = 2;
    private static final int CARD_BURST_DELAY = 5;
    private static final int TARGET_SCAN_INTERVAL = 5;
    private static final double PROJECTILE_VELOCITY = 0.9D;
    private static final float PROJECTILE_INACCURACY = 0.0F;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    private int attackCooldown;
    /**
     * -1 means no attack pending. A positive value counts down, and 0 means the cards are queued
     * on this tick.
     */
    private int actionDelayTicks = -1;
    /**
     * Cards still to fire in the current burst. Clearing it to 0 cancels the rest of the burst.
     */
    private int queuedCards;
    /**
     * Ticks to wait before the next card. After a shot it is 5, then counts 5 to 0 over five
     * ticks, and the card fires on the sixth.
     */
    private int cardBurstDelay;
    /**
     * Set only by queueCards, so a burst keeps its direction even if the target moves.
     */
    private Vec3 queuedCardDirection = Vec3.ZERO;
    private LivingEntity cachedTarget;

    public CardShooterPlant(EntityType<? extends CardShooterPlant> type, Level level) {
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
            this.setAggressive(false);
            // The cooldown still runs down while asleep, so a rested plant can attack at once on
            // waking. Any pending delay or burst is dropped.
            this.attackCooldown = Math.max(0, this.attackCooldown - 1);
            this.actionDelayTicks = -1;
            this.queuedCards = 0;
            this.updateAnimationState();
            return;
        }

        // During startup no timer changes and no target is looked up.
        if (this.tickCount <= STARTUP_DELAY) {
            this.setAggressive(false);
            this.updateAnimationState();
            return;
        }

        LivingEntity target = this.currentTarget();
        if (target == null) {
            this.setAggressive(false);
            // Losing the target cancels a pending attack and an unfinished burst, as sleep does.
            this.attackCooldown = Math.max(0, this.attackCooldown - 1);
            this.actionDelayTicks = -1;
            this.queuedCards = 0;
            this.updateAnimationState();
            return;
        }

        this.setAggressive(true);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // lookAt also turns the entity at once, capped at 30 degrees per call, in addition to the
        // look control.
        this.lookAt(target, 30.0F, 30.0F);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.actionDelayTicks > 0) {
            this.actionDelayTicks--;
        }
        // Because the decrement comes first, a delay of 2 fires on the second tick after
        // startAttack. queueCards sets cardBurstDelay to 0, so the first card leaves on that same
        // tick. Cards then fire at +2, +8 and +14 ticks.
        if (this.actionDelayTicks == 0) {
            this.queueCards(target);
            this.actionDelayTicks = -1;
        }
        this.tickCardBurst();
        if (this.attackCooldown <= 0) {
            // This runs after the burst step, so an attack armed here moves its delay only on the
            // following ticks.
            this.startAttack();
        }
        this.updateAnimationState();
    }

    private void startAttack() {
        this.attackCooldown = COOLDOWN_TIME;
        this.actionDelayTicks = ACTION_DELAY;
        this.actionAnimationState.start(this.tickCount);
    }

    private void queueCards(LivingEntity target) {
        Vec3 direction = new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
        // A target standing straight above or below gives a zero direction. Nothing is queued, so
        // that attack plays its animation but fires no cards.
        if (direction.lengthSqr() <= 1.0E-6D) {
            return;
        }

        this.queuedCardDirection = direction.normalize();
        this.queuedCards = 3;
        this.cardBurstDelay = 0;
    }

    private void tickCardBurst() {
        if (this.queuedCards <= 0) {
            return;
        }

        if (this.cardBurstDelay > 0) {
            this.cardBurstDelay--;
            return;
        }

        // Clients stop here without consuming the queue, so only the server spawns cards.
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        if (this.queuedCardDirection.lengthSqr() <= 1.0E-6D) {
            this.queuedCards = 0;
            return;
        }

        CardProjectile card = new CardProjectile(level, this);
        card.setPos(this.getX(), this.getY() + this.getEyeHeight(), this.getZ());
        level.addFreshEntity(card);
        // The vertical component is 0 and the inaccuracy is 0, so cards fly level along the locked
        // direction.
        card.shoot(this.queuedCardDirection.x, 0.0D, this.queuedCardDirection.z, (float)PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);
        this.queuedCards--;
        this.cardBurstDelay = CARD_BURST_DELAY;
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
        // The action animation stops only when no cooldown remains and no delay is armed. While a
        // target is held it keeps running between attacks.
        if (this.attackCooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }

    private LivingEntity findTarget() {
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        // The box is range wide and one block tall each way. A corner mob beyond range is dropped
        // by the next cache check.
        AABB area = this.getBoundingBox().inflate(range, 1.0D, range);
        return this.level().getEntitiesOfClass(Mob.class, area, this::canShoot)
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    private LivingEntity currentTarget() {
        double range = this.getAttributeValue(Attributes.FOLLOW_RANGE);
        // A cached target is reused only while it is still shootable and within follow range, for
        // example a squared distance of at most 256 for a range of 16.
        if (this.cachedTarget instanceof Mob target
                && this.canShoot(target)
                && this.distanceToSqr(this.cachedTarget) <= range * range) {
            return this.cachedTarget;
        }

        this.cachedTarget = null;
        // Off-interval ticks give no target, and tick then treats them like having no target,
        // which resets the pending attack state.
        if (this.tickCount % TARGET_SCAN_INTERVAL != 0) {
            return null;
        }

        this.cachedTarget = this.findTarget();
        return this.cachedTarget;
    }

    private boolean canShoot(Mob target) {
        // Same filter as the shared targeting base: alive, hostile, not a plant, not a creeper,
        // and in line of sight.
        return target != this
                && target.isAlive()
                && !PlantChecks.isPlant(target)
                && target instanceof Enemy
                && !(target instanceof Creeper)
                && this.getSensing().hasLineOfSight(target);
    }
}
