// Stand-in for Minecraft's SimpleParticleType (not the real game): a particle kind with no settings, its own options.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(Identifier id) {
        super(id);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
