// Stand-in for Minecraft's ParticleType (not the real game): a named particle kind (nothing is drawn).
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleType<T extends ParticleOptions> {
    private final Identifier id;

    public ParticleType(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return this.id;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
