/*
 * Renders the ghost pepper entity with GhostPepperModel and one fixed texture. Each frame,
 * extractRenderState copies the entity's four animation states into a PlantRenderState, which the
 * model's setupAnim then reads to pose its parts.
 */
package com.qualeto.h;

import com.qualeto.k.GhostPepperEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class GhostPepperRenderer extends MobRenderer<GhostPepperEntity, PlantRenderState, GhostPepperModel> {
	public GhostPepperRenderer(EntityRendererProvider.Context context) {
		// The 0.25 argument is the shadow radius.
		super(context, new GhostPepperModel(context.bakeLayer(GhostPepperModel.LAYER_LOCATION)), 0.25F);
	}

	@Override
	public PlantRenderState createRenderState() {
		return new PlantRenderState();
	}

	@Override
	public void extractRenderState(GhostPepperEntity entity, PlantRenderState renderState, float partialTick) {
		super.extractRenderState(entity, renderState, partialTick);
		// copyFrom gives the render state its own copy of each animation state, so the model reads
		// this frame's timing rather than the entity's live objects.
		renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
		renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
		renderState.getActionAnimationState().copyFrom(entity.actionAnimationState);
		renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
	}

	@Override
	public Identifier getTextureLocation(PlantRenderState renderState) {
		return TEXTURE;
	}

	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/ghost_pepper/ghost_pepper.png");
}
