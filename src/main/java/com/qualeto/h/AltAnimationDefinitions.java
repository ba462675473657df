/*
 * Holds four shared, empty animation definitions, init, idle, action and sleep, each one second
 * long with no animation channels added. Idle and sleep loop, while init and action play once.
 */
package com.qualeto.h;

import net.minecraft.client.animation.AnimationDefinition;

public final class AltAnimationDefinitions {
    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private AltAnimationDefinitions() {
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
