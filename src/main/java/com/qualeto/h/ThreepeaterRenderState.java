/*
 * Holds six animation states for one threepeater frame: init, idle, sleep, and separate center,
 * left and right action states. Each one is created along with the render state and is reached
 * only through its getter. The renderer therefore updates them in place by copying from the entity
 * rather than replacing them.
 */
package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public final class ThreepeaterRenderState extends LivingEntityRenderState {
    private final AnimationState initAnimationState = new AnimationState();
    private final AnimationState idleAnimationState = new AnimationState();
    /**
     * The three action states are independent, so any mix of them can be started in the same
     * frame.
     */
    private final AnimationState centerActionAnimationState = new AnimationState();
    private final AnimationState leftActionAnimationState = new AnimationState();
    private final AnimationState rightActionAnimationState = new AnimationState();
    private final AnimationState sleepAnimationState = new AnimationState();

    public AnimationState getInitAnimationState() {
        return initAnimationState;
    }

    public AnimationState getIdleAnimationState() {
        return idleAnimationState;
    }

    public AnimationState getCenterActionAnimationState() {
        return centerActionAnimationState;
    }

    public AnimationState getLeftActionAnimationState() {
        return leftActionAnimationState;
    }

    public AnimationState getRightActionAnimationState() {
        return rightActionAnimationState;
    }

    public AnimationState getSleepAnimationState() {
        return sleepAnimationState;
    }
}
