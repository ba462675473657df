// Stand-in for Minecraft's KeyframeAnimations (not the real game): builds keyframe vectors in the units the parts use.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public final class KeyframeAnimations {
    private KeyframeAnimations() {
    }

    // Offsets in model pixels; y is flipped because the model's y axis points down.
    public static Vector3f posVec(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    // Angles in degrees, stored as radians.
    public static Vector3f degreeVec(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }

    // Scale factors, stored as the change from 1 so that they add onto the part's scale.
    public static Vector3f scaleVec(double x, double y, double z) {
        return new Vector3f((float) (x - 1.0), (float) (y - 1.0), (float) (z - 1.0));
    }
}
