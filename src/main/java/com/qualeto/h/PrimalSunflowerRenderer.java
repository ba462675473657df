/*
 * Draws a sun-producing plant with the sunflower model, copying the entity's four animation states
 * into a PlantRenderState each frame. The texture switches to a sleep variant whenever the copied
 * sleep animation is running, so the model's animation and the texture stay in step.
 */
package com.qualeto.h;

import com.qualeto.k.SunProducerPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class PrimalSunflowerRenderer extends MobRenderer<SunProducerPlant, PlantRenderState, PrimalSunflowerModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
        "qualeto", "textures/entity/plant/primal_sunflower/primal_sunflower.png"
    );

    private static final Identifier SLEEP_TEXTURE = Identifier.fromNamespaceAndPath(
        "qualeto", "textures/entity/plant/primal_sunflower/primal_sunflower_sleep.png"
    );

    public PrimalSunflowerRenderer(EntityRendererProvider.Context context) {
        super(context, new PrimalSunflowerModel(context.bakeLayer(PrimalSunflowerModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(SunProducerPlant entity, PlantRenderState renderState, float partialTicks) {
        // The base call runs first so that the shared fields are set before the animation states
        // are copied.
        super.extractRenderState(entity, renderState, partialTicks);
        renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
        renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        renderState.getActionAnimationState().copyFrom(entity.actionAnimationState);
        renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        // The texture is picked from the already-copied render state, not from the entity. A
        // started sleep animation selects SLEEP_TEXTURE; any other state selects TEXTURE.
        return renderState.getSleepAnimationState().isStarted() ? SLEEP_TEXTURE : TEXTURE;
    }
}
