// Stand-in for Minecraft's EntityRenderDispatcher (not the real game): renders an entity with the renderer of its type.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

    // Usually EntityRenderers.createEntityRenderers(context).
    public EntityRenderDispatcher(Map<EntityType<?>, EntityRenderer<?, ?>> renderers) {
        this.renderers = renderers;
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E, ?> getRenderer(E entity) {
        EntityRenderer<?, ?> renderer = this.renderers.get(entity.getType());
        // The game's dispatcher returns the map entry without this check.
        if (renderer == null) {
            throw new IllegalStateException("No renderer for " + entity.getType().toShortString());
        }
        return (EntityRenderer<? super E, ?>) renderer;
    }

    // Extracts a fresh render state and submits it, moved to the entity's place relative to the camera; returns the state.
    public <E extends Entity> EntityRenderState submit(E entity, float partialTick, CameraRenderState camera,
                                                       PoseStack poseStack, SubmitNodeCollector collector) {
        return submit(getRenderer(entity), entity, partialTick, camera, poseStack, collector);
    }

    private static <E extends Entity, S extends EntityRenderState> S submit(EntityRenderer<? super E, S> renderer, E entity,
                                                                            float partialTick, CameraRenderState camera,
                                                                            PoseStack poseStack, SubmitNodeCollector collector) {
        S state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        poseStack.pushPose();
        // The game's dispatcher also adds the renderer's render offset to this translation and
        // submits shadows, which this stub leaves out.
        poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
        renderer.submit(state, poseStack, collector, camera);
        poseStack.popPose();
        return state;
    }
}
