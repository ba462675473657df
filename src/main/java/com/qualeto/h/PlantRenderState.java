/*
 * Per-frame render data shared by both plant renderers: four AnimationStates that the renderers
 * fill by copying from the entity, plus arc flag and coordinate fields.
 */
package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public final class PlantRenderState extends LivingEntityRenderState {
    /**
     * Final and created once per state object, so renderers update them with copyFrom instead of
     * replacing them, and the getters return these same instances.
     */
    private final AnimationState initAnimationState = new AnimationState();
    private final AnimationState idleAnimationState = new AnimationState();
    private final AnimationState actionAnimationState = new AnimationState();
    private final AnimationState sleepAnimationState = new AnimationState();

    /**
     * Unlike the animation states, these are plain public fields that are written directly.
     */
    public boolean electricArcActive;
    public double electricArcX;
    public double electricArcY;
    public double electricArcZ;

    public AnimationState getInitAnimationState() {
        return this.initAnimationState;
    }

    public AnimationState getIdleAnimationState() {
        return this.idleAnimationState;
    }

    public AnimationState getActionAnimationState() {
        return this.actionAnimationState;
    }

    public AnimationState getSleepAnimationState() {
        return this.sleepAnimationState;
    }
}
