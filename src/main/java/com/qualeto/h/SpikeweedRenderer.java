/*
 * Draws CactusPlant entities with SpikeweedModel and one fixed texture, through a PlantRenderState
 * filled from the entity each frame.
 */
package com.qualeto.h;

import com.qualeto.k.CactusPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class SpikeweedRenderer extends MobRenderer<CactusPlant, PlantRenderState, SpikeweedModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/spikeweed/spikeweed.png");

    public SpikeweedRenderer(EntityRendererProvider.Context context) {
        // Bakes the model from SpikeweedModel.LAYER_LOCATION; 0.25 is the shadow radius.
        super(context, new SpikeweedModel(context.bakeLayer(SpikeweedModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(CactusPlant plant, PlantRenderState renderState, float delta) {
        // super first sets ageInTicks and the base fields. Only the idle and action states are
        // then copied from CactusPlant, leaving the render state's other animation states as
        // created.
        super.extractRenderState(plant, renderState, delta);
        renderState.getIdleAnimationState().copyFrom(plant.idleAnimationState);
        renderState.getActionAnimationState().copyFrom(plant.actionAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        return TEXTURE;
    }
}
