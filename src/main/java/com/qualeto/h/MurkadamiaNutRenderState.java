/*
 * Carries per-frame render data for the murkadamia nut: a damaged flag and four animation states
 * that the renderer fills from the entity and the model reads.
 */
package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public final class MurkadamiaNutRenderState extends LivingEntityRenderState {
    /**
     * Set by the renderer from the entity's health each frame and used to choose between the full
     * and damaged textures.
     */
    public boolean damaged;

    /**
     * Allocated once per state object and updated in place through copyFrom, so each getter keeps
     * returning the same instance.
     */
    private final AnimationState initAnimationState = new AnimationState();
    private final AnimationState idleAnimationState = new AnimationState();
    private final AnimationState actionAnimationState = new AnimationState();
    private final AnimationState sleepAnimationState = new AnimationState();

    public AnimationState getInitAnimationState() {
        return initAnimationState;
    }

    public AnimationState getIdleAnimationState() {
        return idleAnimationState;
    }

    public AnimationState getActionAnimationState() {
        return actionAnimationState;
    }

    public AnimationState getSleepAnimationState() {
        return sleepAnimationState;
    }
}
