// Stand-in for Minecraft's ParticleOptions (not the real game): one particle kind with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
