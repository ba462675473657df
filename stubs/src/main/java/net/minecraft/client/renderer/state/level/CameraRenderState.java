// Stand-in for Minecraft's CameraRenderState (not the real game): where the camera is; entities are drawn relative to it.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
