// Stand-in for Minecraft's Keyframe (not the real game): a target value at a time (seconds) and how to ease into it.
package net.minecraft.client.animation;

import org.joml.Vector3fc;

public record Keyframe(float timestamp, Vector3fc target, AnimationChannel.Interpolation interpolation) {
}
