// Stand-in for Minecraft's ModelFeatureRenderer (not the real game): only its CrumblingOverlay type is used.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    // Block-breaking progress drawn over a model (the mod always passes null).
    public record CrumblingOverlay(int progress) {
    }
}
