package com.qualeto.h;

import com.qualeto.k.SmokePlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Draws the gloom shroom, same pattern as the other plant renderers: model GloomShroomModel, shadow 0.25, a
 * single fixed texture.
 */
public final class GloomShroomRenderer extends MobRenderer<SmokePlant, PlantRenderState, GloomShroomModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/gloom_shroom/gloom_shroom.png");

    public GloomShroomRenderer(EntityRendererProvider.Context context) {
        // A layer definition must be registered under LAYER_LOCATION before this renderer is
        // built, or baking fails.
        super(context, new GloomShroomModel(context.bakeLayer(GloomShroomModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        // A fresh state per renderer; extractRenderState refills its four animation states each
        // frame.
        return new PlantRenderState();
    }

    /**
     * Copies the four animation states every frame so the model animates from fresh values.
     */
    @Override
    public void extractRenderState(SmokePlant entity, PlantRenderState state, float partialTick) {
        // Super runs first so base fields such as ageInTicks and the look angles are set before
        // the animation states.
        super.extractRenderState(entity, state, partialTick);
        state.getInitAnimationState().copyFrom(entity.initAnimationState);
        state.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        state.getActionAnimationState().copyFrom(entity.actionAnimationState);
        state.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        // Every entity shares this one texture whatever its state.
        return TEXTURE;
    }
}
