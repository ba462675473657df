/*
 * Draws the gattling pea entity with GattlingPeaModel and a PlantRenderState. Before rendering,
 * extractRenderState copies the entity's four animation states into the state, and
 * getTextureLocation picks a texture from the copied sleep state.
 */
package com.qualeto.h;

import com.qualeto.k.GattlingPeaPlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class GattlingPeaRenderer extends MobRenderer<GattlingPeaPlant, PlantRenderState, GattlingPeaModel> {
    /**
     * Both textures resolve under the qualeto namespace to paths inside its
     * textures/entity/plant/gattlingpea folder.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
        "qualeto",
        "textures/entity/plant/gattlingpea/gattlingpea.png"
    );
    private static final Identifier SLEEP_TEXTURE = Identifier.fromNamespaceAndPath(
        "qualeto",
        "textures/entity/plant/gattlingpea/gattlingpea_sleep.png"
    );

    public GattlingPeaRenderer(EntityRendererProvider.Context context) {
        // The 0.25 value is the shadow radius passed to MobRenderer; the model needs GattlingPeaModel's layer to
        // have been registered first.
        super(context, new GattlingPeaModel(context.bakeLayer(GattlingPeaModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        // Returning PlantRenderState gives the model a state that can carry the plant's animation
        // states.
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(GattlingPeaPlant entity, PlantRenderState renderState, float partialTick) {
        // The superclass call fills the base mob fields first. The four copies then mirror the
        // entity's animation progress into the state.
        super.extractRenderState(entity, renderState, partialTick);
        renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
        renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        renderState.getActionAnimationState().copyFrom(entity.actionAnimationState);
        renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState renderState) {
        // If the sleep animation is started, gattlingpea_sleep.png is used; otherwise
        // gattlingpea.png is used.
        return renderState.getSleepAnimationState().isStarted() ? SLEEP_TEXTURE : TEXTURE;
    }
}
