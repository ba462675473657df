package com.qualeto.k;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class DaylightUtil {
    private DaylightUtil() {
    }

    /** True while it is bright outside and the entity's eye position gets sky light of at least 7. */
    public static boolean isSleeping(LivingEntity entity) {
        Level level = entity.level();
        BlockPos eyePos = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
        // isBrightOutside is checked first, so the sky-light lookup runs only while it is bright.
        return level.isBrightOutside() && level.getBrightness(LightLayer.SKY, eyePos) >= 7;
    }
}
