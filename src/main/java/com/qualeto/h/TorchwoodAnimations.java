/*
 * Declares four one-second animation definitions for the torchwood model, which bakes them against
 * its root. Idle and sleep loop, while init and action play once.
 */
package com.qualeto.h;

import net.minecraft.client.animation.AnimationDefinition;

public final class TorchwoodAnimations {
    public static final AnimationDefinition init = AnimationDefinition.Builder.withLength(1.000000f)
        .build();

    public static final AnimationDefinition idle = AnimationDefinition.Builder.withLength(1.000000f).looping()
        .build();

    public static final AnimationDefinition action = AnimationDefinition.Builder.withLength(1.000000f)
        .build();

    public static final AnimationDefinition sleep = AnimationDefinition.Builder.withLength(1.000000f).looping()
        .build();

    /**
     * The constructor is private because the class only holds constants.
     */
    private TorchwoodAnimations() {
    }
}
