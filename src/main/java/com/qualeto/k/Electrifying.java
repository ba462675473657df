package com.qualeto.k;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Electrifies mobs hit by a zap. The mark is a glowing effect, so the game's own effect timing
 * counts it down and no tick hook is needed.
 */
public final class Electrifying {
    private Electrifying() {
    }

    /**
     * A count of 0 or less does nothing: no effect and no sparks.
     */
    public static void electrify(LivingEntity target, int ticks) {
        if (ticks <= 0) {
            return;
        }
        // Glowing's own particles are hidden; the sparks below show the hit instead.
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false));
        // Sparks are sent only from the server; on the client only the effect is added.
        if (target.level() instanceof ServerLevel level) {
            double halfWidth = target.getBbWidth() * 0.5D;
            double halfHeight = target.getBbHeight() * 0.5D;
            // Eight sparks are spread over half the body's width and height around its middle.
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + halfHeight, target.getZ(),
                    8, halfWidth, halfHeight, halfWidth, 0.05D);
        }
    }
}
