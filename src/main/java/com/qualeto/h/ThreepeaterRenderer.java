/*
 * Renders the threepeater with ThreepeaterModel and a 0.25 shadow, copying all six of the entity's
 * animation states into a ThreepeaterRenderState on every frame. The texture is chosen from that
 * copied state, so it switches between the awake and sleep images in step with the animations.
 */
package com.qualeto.h;

import com.qualeto.k.ThreepeaterPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class ThreepeaterRenderer extends MobRenderer<ThreepeaterPlant, ThreepeaterRenderState, ThreepeaterModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/threepeater/threepeater.png");
    private static final Identifier SLEEP_TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/threepeater/threepeater_sleep.png");

    public ThreepeaterRenderer(EntityRendererProvider.Context context) {
        super(context, new ThreepeaterModel(context.bakeLayer(ThreepeaterModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public ThreepeaterRenderState createRenderState() {
        return new ThreepeaterRenderState();
    }

    @Override
    public void extractRenderState(ThreepeaterPlant entity, ThreepeaterRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
        renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        // Each direction's action state is copied on its own, which keeps their start times apart.
        renderState.getCenterActionAnimationState().copyFrom(entity.centerActionAnimationState);
        renderState.getLeftActionAnimationState().copyFrom(entity.leftActionAnimationState);
        renderState.getRightActionAnimationState().copyFrom(entity.rightActionAnimationState);
        renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(ThreepeaterRenderState renderState) {
        // The choice follows the copied sleep state rather than the entity. While that state is
        // started, the sleep image is used; once it stops, the normal image returns.
        return renderState.getSleepAnimationState().isStarted() ? SLEEP_TEXTURE : TEXTURE;
    }
}
