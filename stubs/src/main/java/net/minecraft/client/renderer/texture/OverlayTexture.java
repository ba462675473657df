// Stand-in for Minecraft's OverlayTexture (not the real game): the packed overlay value meaning "no overlay".
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /**
     * The game's value for this is 655360, not 0.
     */
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {
    }
}
