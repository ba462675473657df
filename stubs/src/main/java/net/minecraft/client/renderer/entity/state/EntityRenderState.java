// Stand-in for Minecraft's EntityRenderState (not the real game): what a renderer extracted from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    // Packed light: block light (0-15) in bits 4-7, sky light (0-15) in bits 20-23.
    public int lightCoords;
    // 0 means no outline.
    public int outlineColor;
}
