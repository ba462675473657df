/*
 * Carries the per-frame data the wallnut renderer needs. damageStage (0 undamaged to 3 heaviest)
 * and sleeping together choose one of eight textures. The three animation states are fixed
 * instances that the renderer copies into or starts each frame; they are never replaced.
 */
package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public final class WallnutRenderState extends LivingEntityRenderState {
    public int damageStage;
    public boolean sleeping;

    private final AnimationState idleAnimationState = new AnimationState();
    private final AnimationState actionAnimationState = new AnimationState();
    private final AnimationState sleepAnimationState = new AnimationState();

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
