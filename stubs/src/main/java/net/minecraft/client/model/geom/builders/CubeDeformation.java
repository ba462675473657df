// Stand-in for Minecraft's CubeDeformation (not the real game): how far a box grows on each side.
package net.minecraft.client.model.geom.builders;

public final class CubeDeformation {
    public final float growX;
    public final float growY;
    public final float growZ;

    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
