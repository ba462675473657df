package com.qualeto.k;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Healer plant: on a cycle counted in awake ticks, it heals the hurt plants around it the way the
 * primal sunflower does, without giving any sun.
 */
public final class AloePlant extends Plant {
    /**
     * 200 ticks between heals once the cycle is running, measured only on ticks spent awake.
     */
    private static final int COOLDOWN_TIME = 200;
    /**
     * Ticks from the action animation starting to the heal landing.
     */
    private static final int ACTION_DELAY = 10;
    /**
     * For the first 20 ticks of life only the init animation plays; tickCount also counts the
     * ticks spent asleep.
     */
    private static final int STARTUP_DELAY = 20;

    /**
     * Starts full, so a new plant waits a whole cycle before its first heal. One cycle is 210
     * awake ticks: 200 for the cooldown to reach 0, then 10 of action delay.
     */
    private int cooldown = COOLDOWN_TIME;
    /**
     * -1 means no heal is pending; 0 means the heal lands this tick.
     */
    private int actionDelayTicks = -1;
    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    public AloePlant(EntityType<? extends AloePlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // Until the server check has passed, the server removes the plant on every tick.
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        // super.tick can leave the plant dead, and then nothing below runs.
        if (!this.isAlive()) return;
        if (PlantSleep.isAsleep(this)) {
            // Sleeping cancels a pending heal but keeps the cooldown, so the plant restarts the
            // delay on waking.
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }
        if (this.cooldown > 0) this.cooldown--;
        if (this.actionDelayTicks > 0) this.actionDelayTicks--;
        if (this.actionDelayTicks == 0) {
            // Only the server heals; plants already at full health gain nothing.
            if (!this.level().isClientSide()) SunProducerPlant.healNearbyPlants(this);
            this.actionDelayTicks = -1;
            this.cooldown = COOLDOWN_TIME;
        }
        // The -1 check keeps the delay from restarting while a heal is already pending.
        if (this.cooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionDelayTicks = ACTION_DELAY;
            // The cooldown stays at 0 through the delay and is reset only when the heal lands.
            this.actionAnimationState.start(this.tickCount);
        }
        this.updateAnimationState();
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
        // The action animation is stopped only when no heal is pending, so it plays through the
        // full delay.
        if (this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }
}
