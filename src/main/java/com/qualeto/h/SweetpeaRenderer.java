/*
 * Renders the CandyLobberPlant entity with SweetpeaModel, a single texture and a 0.25 shadow
 * radius. On every frame the four animation states are copied from the entity into a
 * PlantRenderState, which is all the model receives.
 */
package com.qualeto.h;

import com.qualeto.k.CandyLobberPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class SweetpeaRenderer extends MobRenderer<CandyLobberPlant, PlantRenderState, SweetpeaModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/sweetpea/sweetpea.png");

    public SweetpeaRenderer(EntityRendererProvider.Context context) {
        super(context, new SweetpeaModel(context.bakeLayer(SweetpeaModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(CandyLobberPlant entity, PlantRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // super goes first so that age and the other common fields are set. After that, each of
        // init, idle, action and sleep is copied into the render state's own AnimationState, so
        // the model never reads the entity.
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
