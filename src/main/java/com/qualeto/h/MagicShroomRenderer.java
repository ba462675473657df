/*
 * Draws the card-shooting plant with the magic shroom model and a single texture, filling a
 * PlantRenderState from the entity each frame for the model to read.
 */
package com.qualeto.h;

import com.qualeto.k.CardShooterPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Shadow radius is 0.25; animation states are copied from the entity each frame into the shared
 * PlantRenderState.
 */
public final class MagicShroomRenderer extends MobRenderer<CardShooterPlant, PlantRenderState, MagicShroomModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/magic_shroom/magic_shroom.png");

    public MagicShroomRenderer(EntityRendererProvider.Context ctx) {
        // The model is built from the layer baked under MagicShroomModel.LAYER_LOCATION.
        super(ctx, new MagicShroomModel(ctx.bakeLayer(MagicShroomModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        // Returns an empty state; extractRenderState then fills it from the entity.
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(CardShooterPlant entity, PlantRenderState state, float partialTick) {
        // The base call fills the living-entity fields, such as age in ticks and look angles,
        // before the plant-specific animation states are copied.
        super.extractRenderState(entity, state, partialTick);
        state.getInitAnimationState().copyFrom(entity.initAnimationState);
        state.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        state.getActionAnimationState().copyFrom(entity.actionAnimationState);
        state.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        // The state is ignored, so every plant of this type gets the same texture.
        return TEXTURE;
    }
}
