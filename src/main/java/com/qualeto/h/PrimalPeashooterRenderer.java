/*
 * Renders peashooter plant entities with PrimalPeashooterModel and swaps to a sleep texture while
 * the sleep animation is running. extractRenderState copies the entity's four animation states
 * into the PlantRenderState. getTextureLocation then reads the copied sleep state, so the texture
 * and the pose come from the same snapshot.
 */
package com.qualeto.h;

import com.qualeto.k.PeaShooterPlant;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class PrimalPeashooterRenderer extends MobRenderer<PeaShooterPlant, PlantRenderState, PrimalPeashooterModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/primal_peashooter/primal_peashooter.png");
    private static final Identifier SLEEP_TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/primal_peashooter/primal_peashooter_sleep.png");

    public PrimalPeashooterRenderer(EntityRendererProvider.Context ctx) {
        // 0.25 is the shadow radius passed to MobRenderer.
        super(ctx, new PrimalPeashooterModel(ctx.bakeLayer(PrimalPeashooterModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(PeaShooterPlant entity, PlantRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.getInitAnimationState().copyFrom(entity.initAnimationState);
        state.getIdleAnimationState().copyFrom(entity.idleAnimationState);
        state.getActionAnimationState().copyFrom(entity.actionAnimationState);
        state.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        // isStarted stays true from the moment the sleep state starts until it stops, so the sleep
        // texture shows for that whole span.
        return state.getSleepAnimationState().isStarted() ? SLEEP_TEXTURE : TEXTURE;
    }
}
