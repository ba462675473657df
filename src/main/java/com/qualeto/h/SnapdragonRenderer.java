/*
 * Draws FireBreatherPlant entities with SnapdragonModel and one fixed texture, through a
 * PlantRenderState that createRenderState supplies, extractRenderState fills from the entity, and
 * the model's setupAnim reads.
 */
package com.qualeto.h;

import com.qualeto.k.FireBreatherPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class SnapdragonRenderer extends MobRenderer<FireBreatherPlant, PlantRenderState, SnapdragonModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/snapdragon/snapdragon.png");

    public SnapdragonRenderer(EntityRendererProvider.Context context) {
        // Bakes the model from SnapdragonModel.LAYER_LOCATION; 0.25 is the shadow radius.
        super(context, new SnapdragonModel(context.bakeLayer(SnapdragonModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(FireBreatherPlant plant, PlantRenderState renderState, float delta) {
        // super goes first so ageInTicks and the base fields are set; the four copies then carry
        // each of the entity's animation states over to the one the model applies.
        super.extractRenderState(plant, renderState, delta);
        renderState.getInitAnimationState().copyFrom(plant.initAnimationState);
        renderState.getIdleAnimationState().copyFrom(plant.idleAnimationState);
        renderState.getActionAnimationState().copyFrom(plant.actionAnimationState);
        renderState.getSleepAnimationState().copyFrom(plant.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        return TEXTURE;
    }
}
