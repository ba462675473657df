/*
 * Holds the same four empty one-second animation definitions as the alternate set. Idle and sleep
 * are built with looping(), while init and action are not.
 */
package com.qualeto.h;

import net.minecraft.client.animation.AnimationDefinition;

public final class AnimationDefinitions {
    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private AnimationDefinitions() {
    }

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
