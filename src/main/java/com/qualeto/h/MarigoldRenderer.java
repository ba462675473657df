/*
 * Renders marigold plant entities by copying their four animation states into a PlantRenderState
 * each frame and drawing MarigoldModel with that state.
 */
package com.qualeto.h;

import com.qualeto.k.MarigoldPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Same pattern as the other plant renderers: model MarigoldModel, shadow 0.25, a single fixed texture.
 */
public final class MarigoldRenderer extends MobRenderer<MarigoldPlant, PlantRenderState, MarigoldModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/marigold/marigold.png");

    public MarigoldRenderer(EntityRendererProvider.Context ctx) {
        // The model is built from the layer baked under MarigoldModel.LAYER_LOCATION.
        super(ctx, new MarigoldModel(ctx.bakeLayer(MarigoldModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(MarigoldPlant entity, PlantRenderState state, float partialTick) {
        // Runs first so that age and the other base fields are set before the animation copies
        // that follow.
        super.extractRenderState(entity, state, partialTick);
        // Each copy mirrors one of the entity's animation states into the render state, so the
        // model never reads the entity directly.
        state.getInitAnimationState().copyFrom(entity.initAnimationState);
        state.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        state.getActionAnimationState().copyFrom(entity.actionAnimationState);
        state.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        return TEXTURE;
    }
}
