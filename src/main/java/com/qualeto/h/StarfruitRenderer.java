/*
 * Draws FiveStarShooterPlant entities with StarfruitModel and one fixed texture, through a
 * PlantRenderState that createRenderState supplies, extractRenderState fills and the model's
 * setupAnim reads.
 */
package com.qualeto.h;

import com.qualeto.k.FiveStarShooterPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class StarfruitRenderer extends MobRenderer<FiveStarShooterPlant, PlantRenderState, StarfruitModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/starfruit/starfruit.png");

    public StarfruitRenderer(EntityRendererProvider.Context context) {
        // Bakes the model from StarfruitModel.LAYER_LOCATION; 0.25 is the shadow radius.
        super(context, new StarfruitModel(context.bakeLayer(StarfruitModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(FiveStarShooterPlant plant, PlantRenderState renderState, float delta) {
        // super runs first to set ageInTicks and the base fields; the four copies then bring each
        // animation state from the entity into the render state, where setupAnim applies them.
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
