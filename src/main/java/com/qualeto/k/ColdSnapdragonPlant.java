package com.qualeto.k;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Frost twin of the snapdragon: on the same cycle and in the same strip, its breath slows and
 * freezes every enemy instead of burning it, and deals no damage.
 */
public final class ColdSnapdragonPlant extends FireBreatherPlant {
    /**
     * Three breaths' worth, so an enemy that stays in the strip stays chilled.
     */
    private static final int CHILL_TICKS = 60;

    public ColdSnapdragonPlant(EntityType<? extends ColdSnapdragonPlant> type, Level level) {
        super(type, level);
    }

    /**
     * Called for each mob the breath reaches. Only effects are applied here, and no damage is
     * dealt.
     */
    @Override
    protected void breatheOn(ServerLevel level, Mob mob) {
        // Amplifier 1 slows without pinning the mob in place as the iceberg lettuce's 255 does.
        mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, CHILL_TICKS, 1, false, true));
        // The freeze lasts the same 60 ticks as the slowness.
        Freezing.freeze(mob, CHILL_TICKS);
    }
}
