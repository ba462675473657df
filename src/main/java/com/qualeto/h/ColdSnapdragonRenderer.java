/*
 * Renders the cold snapdragon plant entity through MobRenderer with a ColdSnapdragonModel and a
 * fixed texture. extractRenderState copies the entity's four animation states into a
 * PlantRenderState, and the model plays them from there.
 */
package com.qualeto.h;

import com.qualeto.k.ColdSnapdragonPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class ColdSnapdragonRenderer extends MobRenderer<ColdSnapdragonPlant, PlantRenderState, ColdSnapdragonModel> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/cold_snapdragon/cold_snapdragon.png");

    public ColdSnapdragonRenderer(EntityRendererProvider.Context context) {
        // The final argument is the shadow radius, 0.25.
        super(context, new ColdSnapdragonModel(context.bakeLayer(ColdSnapdragonModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(ColdSnapdragonPlant entity, PlantRenderState state, float partialTick) {
        // The super call fills the base state, such as ageInTicks and the look angles the model
        // reads, before the animation states are copied.
        super.extractRenderState(entity, state, partialTick);
        // Each state is copied rather than shared, so the render state holds a snapshot of the
        // entity's animation timing for this frame.
        state.getInitAnimationState().copyFrom(entity.initAnimationState);
        state.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        state.getActionAnimationState().copyFrom(entity.actionAnimationState);
        state.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        // Every plant uses the same texture, whatever its state.
        return TEXTURE;
    }
}
