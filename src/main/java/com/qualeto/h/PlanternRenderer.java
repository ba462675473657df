/*
 * Renders light plant entities with PlanternModel, copying the entity's init, idle, action and
 * sleep animation states into a PlantRenderState each frame for the model to animate from.
 */
package com.qualeto.h;

import com.qualeto.k.LightPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Same pattern as the other plant renderers: model PlanternModel, shadow 0.25, a single fixed texture.
 */
public final class PlanternRenderer extends MobRenderer<LightPlant, PlantRenderState, PlanternModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/plantern/plantern.png");

    public PlanternRenderer(EntityRendererProvider.Context ctx) {
        // Typed on LightPlant, so the animation state fields are read directly rather than found
        // by reflection.
        super(ctx, new PlanternModel(ctx.bakeLayer(PlanternModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(LightPlant entity, PlantRenderState state, float partialTick) {
        // The base call fills the living-entity fields, including ageInTicks, that keyframe
        // animations are timed against.
        super.extractRenderState(entity, state, partialTick);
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
