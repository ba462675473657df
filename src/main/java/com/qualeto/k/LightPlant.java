/*
 * Plant that lights its surroundings by keeping a level-15 light block in its own cell. On the
 * server it places or raises that block when the cell is air or a dimmer light, and records the
 * position. It rechecks every 20 ticks and moves the light when the plant's block position has
 * changed. When the entity is removed, it takes the light away. It shows only the idle animation.
 */
package com.qualeto.k;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class LightPlant extends Plant {
    private static final int LIGHT_CHECK_INTERVAL = 20;

    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    private BlockPos lightPos;

    public LightPlant(EntityType<? extends LightPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }

        // A null lightPos repeats the check every tick, for example after spawning in water, where
        // no light can be placed.
        if (!this.level().isClientSide() && (this.lightPos == null || this.tickCount % LIGHT_CHECK_INTERVAL == 0)) {
            this.updateLightBlock();
        }
        this.updateAnimationState();
    }

    @Override
    public void onRemoval(Entity.RemovalReason reason) {
        // The light is removed before the entity's own removal runs, so no light block is left
        // behind.
        this.removeLightBlock();
        super.onRemoval(reason);
    }

    private void updateAnimationState() {
        this.initAnimationState.stop();
        this.idleAnimationState.startIfStopped(this.tickCount);
        this.actionAnimationState.stop();
        this.sleepAnimationState.stop();
    }

    // Keeps a level-15 light block at the plant's position, moving it when the plant moves.
    private void updateLightBlock() {
        BlockPos pos = this.blockPosition();
        // The old light goes before the new one is placed. After the plant moves, the light can
        // trail it by up to 20 ticks.
        if (this.lightPos != null && !this.lightPos.equals(pos)) {
            this.removeLightBlock();
        }

        BlockState currentState = this.level().getBlockState(pos);
        // Other blocks are never replaced, so in water or foliage the plant gives no light.
        if (!currentState.isAir() && !currentState.is(Blocks.LIGHT)) {
            return;
        }

        BlockState light = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15);
        // The block is rewritten only when it is missing or dimmer, so a correct light is not
        // updated again every check.
        if (!currentState.is(Blocks.LIGHT) || currentState.getValue(LightBlock.LEVEL) < 15) {
            this.level().setBlockAndUpdate(pos, light);
        }
        // The position is recorded even when a level-15 light was already there, so removal later
        // clears that light too.
        this.lightPos = pos.immutable();
    }

    private void removeLightBlock() {
        // Only a light block is removed, so a block placed in that cell afterwards survives.
        if (this.lightPos != null && this.level().getBlockState(this.lightPos).is(Blocks.LIGHT)) {
            this.level().removeBlock(this.lightPos, false);
        }
        this.lightPos = null;
    }
}
