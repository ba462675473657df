/*
 * Night-sleeping plant that drops a random nugget once per cycle while awake. The cycle is a
 * 6000-tick cooldown, then a 10-tick delay during which the action animation plays, then the drop.
 * Each cycle takes 6010 awake ticks. Sleep pauses the cooldown and cancels a pending drop.
 */
package com.qualeto.k;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class MarigoldPlant extends Plant {
    private static final int COOLDOWN_TIME = 6000;
    private static final int ACTION_DELAY = 10;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    /**
     * Starts full, so the first nugget comes after 6000 awake ticks plus the 10-tick delay.
     */
    private int cooldown = COOLDOWN_TIME;
    /**
     * -1 means no drop pending. Otherwise it counts down, and the drop happens on the tick it
     * reaches 0.
     */
    private int actionDelayTicks = -1;

    public MarigoldPlant(EntityType<? extends MarigoldPlant> type, Level level) {
        super(type, level);
    }

    public boolean sleepsDuringNight() {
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

        if (this.isMarigoldSleeping()) {
            // The cooldown is not decremented while asleep. If a drop was cancelled with the
            // cooldown at 0, waking rearms the delay at once.
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }

        if (this.cooldown > 0) {
            this.cooldown--;
        }
        if (this.actionDelayTicks > 0) {
            this.actionDelayTicks--;
        }
        if (this.actionDelayTicks == 0) {
            this.dropNugget();
            this.actionDelayTicks = -1;
            // The cooldown resets only after the drop. During the delay it stays at 0, and the
            // check below is held back only because the delay is not -1.
            this.cooldown = COOLDOWN_TIME;
        }
        if (this.cooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionDelayTicks = ACTION_DELAY;
            this.actionAnimationState.start(this.tickCount);
        }
        this.updateAnimationState();
    }

    private void dropNugget() {
        // The tick also runs on the client, which skips the drop but still resets its cooldown.
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }

        Item nugget = this.rollNugget();
        ItemEntity drop = new ItemEntity(level, this.getX(), this.getY() + 0.5D, this.getZ(), new ItemStack(nugget));
        // Adds a small random sideways push of at most 0.04 each way and a 0.18 upward pop.
        drop.setDeltaMovement((this.random.nextDouble() - 0.5D) * 0.08D, 0.18D, (this.random.nextDouble() - 0.5D) * 0.08D);
        level.addFreshEntity(drop);
    }

    // 60% copper, 30% iron, 10% gold.
    private Item rollNugget() {
        // Rolls 0 to 99. Rolls 0–59 give copper, 60–89 iron and 90–99 gold, so a roll of 75 gives
        // iron.
        int roll = this.random.nextInt(100);
        if (roll < 60) {
            return Items.COPPER_NUGGET;
        }
        if (roll < 90) {
            return Items.IRON_NUGGET;
        }
        return Items.GOLD_NUGGET;
    }

    private void updateAnimationState() {
        this.initAnimationState.stop();
        if (this.isMarigoldSleeping()) {
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
            return;
        }

        this.idleAnimationState.startIfStopped(this.tickCount);
        // Stops the action animation right after the drop, once no delay is pending.
        if (this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }

    private boolean isMarigoldSleeping() {
        return PlantSleep.isAsleep(this);
    }
}
