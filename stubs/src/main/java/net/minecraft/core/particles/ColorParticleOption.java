// Stand-in for Minecraft's ColorParticleOption (not the real game): a coloured particle of a given kind.
package net.minecraft.core.particles;

public record ColorParticleOption(ParticleType<ColorParticleOption> type, float red, float green, float blue, float alpha)
        implements ParticleOptions {
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float red, float green, float blue) {
        return new ColorParticleOption(type, red, green, blue, 1.0F);
    }

    @Override
    public ParticleType<ColorParticleOption> getType() {
        return this.type;
    }
}
