package com.qualeto.h;

import com.qualeto.k.ZaptailPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Renders the zaptail plant: each frame it copies the entity's four AnimationStates into a
 * PlantRenderState for ZaptailModel and returns a fixed texture.
 */
public final class ZaptailRenderer extends MobRenderer<ZaptailPlant, PlantRenderState, ZaptailModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/zaptail/zaptail.png");

    public ZaptailRenderer(EntityRendererProvider.Context context) {
        // The model is baked from ZaptailModel.LAYER_LOCATION, and 0.25 is the shadow radius.
        super(context, new ZaptailModel(context.bakeLayer(ZaptailModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(ZaptailPlant entity, PlantRenderState state, float partialTick) {
        // The parent runs first so ageInTicks, yRot and xRot are set before the model reads them.
        super.extractRenderState(entity, state, partialTick);
        // copyFrom updates the state's own AnimationState objects, which stay the same instances
        // across frames.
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
