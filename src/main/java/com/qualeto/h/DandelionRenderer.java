/*
 * Renders DandelionPlant with DandelionModel and a fixed texture. On each extraction, the entity's
 * four animation states are copied into the reused PlantRenderState, which
 * DandelionModel.setupAnim reads to play its keyframe animations.
 */
package com.qualeto.h;

import com.qualeto.k.DandelionPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class DandelionRenderer extends MobRenderer<DandelionPlant, PlantRenderState, DandelionModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "qualeto",
            "textures/entity/plant/dandelion/dandelion.png"
    );

    public DandelionRenderer(EntityRendererProvider.Context context) {
        // The model is baked from DandelionModel's layer, and 0.25F is the shadow radius passed to
        // MobRenderer.
        super(context, new DandelionModel(context.bakeLayer(DandelionModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(DandelionPlant entity, PlantRenderState reusedState, float partialTick) {
        super.extractRenderState(entity, reusedState, partialTick);
        // Each state is written into the render state's own instance with copyFrom, since the
        // render state object is reused across frames.
        reusedState.getInitAnimationState().copyFrom(entity.initAnimationState);
        reusedState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        reusedState.getActionAnimationState().copyFrom(entity.actionAnimationState);
        reusedState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        return TEXTURE;
    }
}
