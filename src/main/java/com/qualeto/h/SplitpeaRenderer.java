/*
 * Draws TwinShooterPlant entities with SplitpeaModel and one fixed texture, through a
 * PlantRenderState that createRenderState supplies and extractRenderState fills from the entity.
 */
package com.qualeto.h;

import com.qualeto.k.TwinShooterPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class SplitpeaRenderer extends MobRenderer<TwinShooterPlant, PlantRenderState, SplitpeaModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/splitpea/splitpea.png");

    public SplitpeaRenderer(EntityRendererProvider.Context context) {
        // Bakes the model from SplitpeaModel.LAYER_LOCATION; 0.25 is the shadow radius.
        super(context, new SplitpeaModel(context.bakeLayer(SplitpeaModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(TwinShooterPlant plant, PlantRenderState renderState, float delta) {
        // super runs first to set ageInTicks and the base fields; the four copies then bring the
        // entity's init, idle, action and sleep states across for the model to apply.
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
