/*
 * Renders the TorchwoodPlant entity with TorchwoodModel, a fixed texture and a 0.25 shadow. The
 * entity's init, idle, action and sleep states are snapshotted into a PlantRenderState on every
 * frame for the model to read.
 */
package com.qualeto.h;

import com.qualeto.k.TorchwoodPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class TorchwoodRenderer extends MobRenderer<TorchwoodPlant, PlantRenderState, TorchwoodModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/torchwood/torchwood.png");

    public TorchwoodRenderer(EntityRendererProvider.Context context) {
        super(context, new TorchwoodModel(context.bakeLayer(TorchwoodModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(TorchwoodPlant entity, PlantRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // These copies run after super has filled in the common fields. They give the model this
        // frame's playback state without exposing the entity to it.
        renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
        renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        renderState.getActionAnimationState().copyFrom(entity.actionAnimationState);
        renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        return TEXTURE;
    }
}
