package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Shared render state for plant mobs: four animation states copied from the entity, and arc
 * fields.
 */
public final class PlantRenderState extends LivingEntityRenderState {
    /**
     * These instances are final and live with the state object; renderers copy into them rather
     * than replacing them.
     */
    private final net.minecraft.world.entity.AnimationState initAnimationState = new net.minecraft.world.entity.AnimationState();
    private final net.minecraft.world.entity.AnimationState idleAnimationState = new net.minecraft.world.entity.AnimationState();
    private final net.minecraft.world.entity.AnimationState actionAnimationState = new net.minecraft.world.entity.AnimationState();
    private final net.minecraft.world.entity.AnimationState sleepAnimationState = new net.minecraft.world.entity.AnimationState();

    /**
     * When electricArcActive is false, the X, Y and Z fields are not guaranteed to hold a
     * meaningful point.
     */
    public boolean electricArcActive;
    public double electricArcX;
    public double electricArcY;
    public double electricArcZ;

    public net.minecraft.world.entity.AnimationState getInitAnimationState() {
        return this.initAnimationState;
    }

    public net.minecraft.world.entity.AnimationState getIdleAnimationState() {
        return this.idleAnimationState;
    }

    public net.minecraft.world.entity.AnimationState getActionAnimationState() {
        return this.actionAnimationState;
    }

    public net.minecraft.world.entity.AnimationState getSleepAnimationState() {
        return this.sleepAnimationState;
    }
}
