package com.qualeto.h;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * Animations baked by TallNutModel. Each lasts one second and has no keyframes, so it names no bone
 * and bakes against any part tree; idle and sleep loop.
 */
public final class TallNutAnimations {
    /**
     * The class only holds constants, so it is never instantiated.
     */
    private TallNutAnimations() {
    }

    /**
     * Without looping() this plays once over one second and then stops; with no keyframes, no part
     * moves.
     */
    public static final AnimationDefinition init = AnimationDefinition.Builder
            .withLength(1.0f)
            .build();

    public static final AnimationDefinition idle = AnimationDefinition.Builder
            .withLength(1.0f)
            .looping()
            .build();

    public static final AnimationDefinition action = AnimationDefinition.Builder
            .withLength(1.0f)
            .build();

    public static final AnimationDefinition sleep = AnimationDefinition.Builder
            .withLength(1.0f)
            .looping()
            .build();
}
