/*
 * Renders the electric currant and, when it is linked to a partner, a pink lightning arc between
 * them. extractRenderState copies the entity's four animation states into the render state for the
 * model and stores the offset to a living linked partner. submit then draws the model through
 * MobRenderer and, if an arc is active, emits two zigzag line strips from this entity toward that
 * offset.
 */
package com.qualeto.h;

import com.qualeto.k.ElectricCurrantEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public final class ElectricCurrantRenderer extends MobRenderer<ElectricCurrantEntity, PlantRenderState, ElectricCurrantModel> {
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/plant/electric_currant/electric_currant.png");
	/**
	 * This render type takes each segment as two vertices carrying colour, line width and normal,
	 * which vertex writes.
	 */
	private static final RenderType PINK_LIGHTNING = RenderTypes.linesTranslucent();

	public ElectricCurrantRenderer(EntityRendererProvider.Context context) {
		// The last argument is the shadow radius of 0.25 blocks.
		super(context, new ElectricCurrantModel(context.bakeLayer(ElectricCurrantModel.LAYER_LOCATION)), 0.25F);
	}

	@Override
	public PlantRenderState createRenderState() {
		return new PlantRenderState();
	}

	@Override
	public void extractRenderState(ElectricCurrantEntity entity, PlantRenderState renderState, float partialTick) {
		super.extractRenderState(entity, renderState, partialTick);
		// Copying the states means the model's setupAnim reads animation progress from the render
		// state, without touching the entity.
		renderState.getInitAnimationState().copyFrom(entity.initAnimationState);
		renderState.getIdleAnimationState().copyFrom(entity.idleAnimationState);
		renderState.getActionAnimationState().copyFrom(entity.actionAnimationState);
		renderState.getSleepAnimationState().copyFrom(entity.sleepAnimationState);
		// This is null when no partner is set, the id does not resolve to an
		// ElectricCurrantEntity, or the partner is dead.
		ElectricCurrantEntity linked = linkedPair(entity);
		// Only the member of the pair with the lower id draws the arc
		renderState.electricArcActive = linked != null && entity.getId() < linked.getId();
		if (renderState.electricArcActive) {
			renderState.electricArcX = linked.getX() - entity.getX();
			// Both ends are measured at 55% of their own box height. For example, with heights 1
			// and 2 at the same y, the offset is 1.1 - 0.55 = 0.55.
			renderState.electricArcY = linked.getY() + linked.getBbHeight() * 0.55D - (entity.getY() + entity.getBbHeight() * 0.55D);
			renderState.electricArcZ = linked.getZ() - entity.getZ();
		} else {
			// With no active arc, the offsets stay at zero.
			renderState.electricArcX = 0.0D;
			renderState.electricArcY = 0.0D;
			renderState.electricArcZ = 0.0D;
		}
	}

	@Override
	public Identifier getTextureLocation(PlantRenderState renderState) {
		return TEXTURE;
	}

	@Override
	public void submit(PlantRenderState renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
		super.submit(renderState, poseStack, submitNodeCollector, cameraRenderState);
		// The return comes after super, so the model is still drawn when there is no arc.
		if (!renderState.electricArcActive) {
			return;
		}
		poseStack.pushPose();
		// The arc starts at 55% of this entity's box height, the same fraction used for the
		// partner's end in extractRenderState; push and pop keep this lift from reaching later
		// submissions.
		poseStack.translate(0.0D, renderState.boundingBoxHeight * 0.55D, 0.0D);
		submitNodeCollector.submitCustomGeometry(poseStack, PINK_LIGHTNING, (pose, vertexConsumer) -> drawLightning(pose, vertexConsumer, renderState));
		poseStack.popPose();
	}

	private static ElectricCurrantEntity linkedPair(ElectricCurrantEntity entity) {
		int linkedId = entity.getLinkedCurrantId();
		// A negative id means no link.
		if (linkedId < 0) {
			return null;
		}
		return entity.level().getEntity(linkedId) instanceof ElectricCurrantEntity linked && linked.isAlive() ? linked : null;
	}

	private static void drawLightning(PoseStack.Pose pose, VertexConsumer vertexConsumer, PlantRenderState renderState) {
		Vec3 delta = new Vec3(renderState.electricArcX, renderState.electricArcY, renderState.electricArcZ);
		// This rotates the horizontal part of delta by 90 degrees. For example, (3,0,4) gives
		// (-4,0,3), which normalises to (-0.8,0,0.6). For a partner straight above, side stays
		// zero and only lift bends the bolt.
		Vec3 side = new Vec3(-delta.z, 0.0D, delta.x);
		if (side.lengthSqr() > 1.0E-6D) {
			side = side.normalize();
		}
		Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
		Vec3 previous = Vec3.ZERO;
		int segments = 14;
		// Wide pink bolt
		for (int i = 1; i <= segments; i++) {
			// progress is i/14, so the strip's centre line steps from the origin to delta in 14
			// equal parts.
			double progress = i / (double) segments;
			// The remainder gives -5..5 for non-negative ages, times 0.055, so side offsets fall
			// between -0.275 and 0.275. Lift alternates between 0.08 on even points and -0.035 on
			// odd ones.
			double zigzag = ((i * 37 + (int) renderState.ageInTicks * 11) % 11 - 5) * 0.055D;
			double lift = (i & 1) == 0 ? 0.08D : -0.035D;
			Vec3 current = delta.scale(progress).add(side.scale(zigzag)).add(up.scale(lift));
			addBoltLine(pose, vertexConsumer, previous, current, 4.0F, 255, 22, 238, 235);
			previous = current;
		}

		// Thin bright bolt
		previous = Vec3.ZERO;
		for (int i = 1; i <= segments; i++) {
			double progress = i / (double) segments;
			// Nine buckets, -4..4 times 0.035, give offsets of up to ±0.14, and the whole-tick age
			// shifts the pattern. For example, i=1 gives (19 % 9 - 4) × 0.035 = -0.105 at age 0
			// and -0.14 at age 1.
			double zigzag = ((i * 19 + (int) renderState.ageInTicks * 17) % 9 - 4) * 0.035D;
			double lift = (i & 1) == 0 ? -0.025D : 0.055D;
			Vec3 current = delta.scale(progress).add(side.scale(zigzag)).add(up.scale(lift));
			addBoltLine(pose, vertexConsumer, previous, current, 1.6F, 255, 220, 255, 255);
			previous = current;
		}
	}

	private static void addBoltLine(PoseStack.Pose pose, VertexConsumer vertexConsumer, Vec3 start, Vec3 end, float width, int red, int green, int blue, int alpha) {
		Vec3 delta = end.subtract(start);
		// A segment shorter than 0.001 has no usable direction, so the up vector is used instead.
		Vec3 normal = delta.lengthSqr() <= 1.0E-6D ? new Vec3(0.0D, 1.0D, 0.0D) : delta.normalize();
		vertex(pose, vertexConsumer, start, normal, width, red, green, blue, alpha);
		vertex(pose, vertexConsumer, end, normal, width, red, green, blue, alpha);
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer vertexConsumer, Vec3 position, Vec3 normal, float lineWidth, int red, int green, int blue, int alpha) {
		// Position and normal are both transformed by the pose, and the normal carries the segment
		// direction the line render type uses.
		vertexConsumer.addVertex(pose, (float) position.x, (float) position.y, (float) position.z).setColor(red, green, blue, alpha).setLineWidth(lineWidth).setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
	}
}
