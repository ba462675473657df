// Stand-in for Minecraft's ParticleTypes (not the real game): the game's particle kinds the mod and host use.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

/**
 * Unlike the game's particle types, these are plain objects and are not registered in any
 * registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType EXPLOSION = simple("explosion");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType HEART = simple("heart");
    public static final SimpleParticleType SNOWFLAKE = simple("snowflake");
    public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
    public static final SimpleParticleType FLAME = simple("flame");
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = new ParticleType<>(Identifier.withDefaultNamespace("entity_effect"));

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String path) {
        return new SimpleParticleType(Identifier.withDefaultNamespace(path));
    }
}
