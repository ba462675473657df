// Stand-in for Minecraft's RenderType (not the real game): a named RenderSetup; its texture is what Sampler0 is bound to.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderType {
    private final String name;
    private final RenderSetup setup;

    private RenderType(String name, RenderSetup setup) {
        this.name = name;
        this.setup = setup;
    }

    // Package-private, as callers outside reach it by reflection.
    static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }

    public String name() {
        return this.name;
    }

    public RenderSetup setup() {
        return this.setup;
    }

    // The texture bound to Sampler0, or null for a type without one (such as lines).
    public Identifier texture() {
        return this.setup.textures().get("Sampler0");
    }

    @Override
    public String toString() {
        Identifier texture = texture();
        return "RenderType[" + this.name + (texture == null ? "" : ", " + texture) + "]";
    }
}
