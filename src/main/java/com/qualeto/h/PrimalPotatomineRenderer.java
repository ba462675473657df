/*
 * Draws an exploding plant with the potato-mine model and one fixed texture, with a shadow radius
 * of 0.25. Each frame, extractRenderState copies the entity's four animation states into the
 * reused PlantRenderState, and the model's setupAnim then reads them.
 */
package com.qualeto.h;

import com.qualeto.k.ExplodingPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class PrimalPotatomineRenderer extends MobRenderer<ExplodingPlant, PlantRenderState, PrimalPotatomineModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
        "qualeto", "textures/entity/plant/primal_potatomine/primal_potatomine.png"
    );

    public PrimalPotatomineRenderer(EntityRendererProvider.Context context) {
        super(context, new PrimalPotatomineModel(context.bakeLayer(PrimalPotatomineModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(ExplodingPlant entity, PlantRenderState renderState, float partialTicks) {
        // The base call fills the shared fields, such as ageInTicks and the look angles. The
        // copies below then add the plant-specific animation timing.
        super.extractRenderState(entity, renderState, partialTicks);
        renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
        renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        renderState.getActionAnimationState().copyFrom(entity.actionAnimationState);
        renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        // The texture is the same in every state, including sleep.
        return TEXTURE;
    }
}
