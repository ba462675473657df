/*
 * Renders the bee-shooter plant with a MobRenderer. extractRenderState copies the entity's four
 * AnimationStates into a PlantRenderState each frame so that BeeShooterModel can play them, and
 * the texture is the same for every state.
 */
package com.qualeto.h;

import com.qualeto.k.NeedlePlant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Same as the zaptail renderer, but with the BeeShooterModel and the beeshooter texture.
 */
public final class BeeShooterRenderer extends MobRenderer<NeedlePlant, PlantRenderState, BeeShooterModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/beeshooter/beeshooter.png");

    public BeeShooterRenderer(EntityRendererProvider.Context context) {
        // The last argument, 0.25, is the shadow radius.
        super(context, new BeeShooterModel(context.bakeLayer(BeeShooterModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    /**
     * The entity's four animation states are copied so the BeeShooterModel sees this frame's timing.
     */
    @Override
    public void extractRenderState(NeedlePlant entity, PlantRenderState state, float partialTick) {
        // The parent first fills the living-entity fields, including ageInTicks, which the model
        // uses as its animation clock.
        super.extractRenderState(entity, state, partialTick);
        state.getInitAnimationState().copyFrom(entity.initAnimationState);
        state.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        state.getActionAnimationState().copyFrom(entity.actionAnimationState);
        state.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        // A single texture is returned whatever the state holds.
        return TEXTURE;
    }
}
