/*
 * Renders the AloePlant entity with AloeModel, one fixed texture and a shadow of radius 0.25. On
 * every frame the entity's four animation states are copied into a PlantRenderState, and the model
 * reads only that snapshot, never the entity itself.
 */
package com.qualeto.h;

import com.qualeto.k.AloePlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class AloeRenderer extends MobRenderer<AloePlant, PlantRenderState, AloeModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/aloe/aloe.png");

    public AloeRenderer(EntityRendererProvider.Context context) {
        super(context, new AloeModel(context.bakeLayer(AloeModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(AloePlant entity, PlantRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // The base extraction runs first so shared fields such as the entity's age are filled in.
        // The copies then capture init, idle, action and sleep as they stand in this frame.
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
