// Stand-in for Minecraft's EntityRenderer (not the real game): createRenderState, extractRenderState from an entity, submit.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    // White, the outline of a glowing entity.
    private static final int GLOW_OUTLINE = 0xFFFFFFFF;

    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.lightCoords = lightCoords(entity);
        state.outlineColor = entity.isCurrentlyGlowing() ? GLOW_OUTLINE : 0;
    }

    // Nothing of its own to submit; subclasses submit their model or geometry.
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }

    // Block and sky light of the entity's block, from its level.
    private static int lightCoords(Entity entity) {
        // Burning entities get block light 15 in Minecraft; this stub always reads the level's
        // light.
        int block = entity.level().getBrightness(LightLayer.BLOCK, entity.blockPosition());
        int sky = entity.level().getBrightness(LightLayer.SKY, entity.blockPosition());
        return block << 4 | sky << 20;
    }
}
