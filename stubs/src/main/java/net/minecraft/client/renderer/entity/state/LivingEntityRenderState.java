// Stand-in for Minecraft's LivingEntityRenderState (not the real game): body yaw, head yaw relative to the body, and pitch, in degrees.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
}
