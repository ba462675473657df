// Stand-in for Minecraft's MobEffects (not the real game): the game's status effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = Holder.direct(new MobEffect("slowness"));
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect("poison"));
    public static final Holder<MobEffect> GLOWING = Holder.direct(new MobEffect("glowing"));

    private MobEffects() {
    }
}
