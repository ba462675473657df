/*
 * Defines the ghost pepper's model geometry and drives its keyframe animations. createBodyLayer
 * builds a tree of parts under a single body pivot and returns it as a layer with a 64 by 64
 * texture. The renderer bakes that layer into a ModelPart, and the constructor binds four
 * animation definitions to the baked tree. Each frame, setupAnim restores the rest pose and then
 * applies the init, idle, action and sleep animations, using the animation states and age that the
 * render state carries.
 */
package com.qualeto.h;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

public final class GhostPepperModel extends EntityModel<PlantRenderState> {
	/**
	 * Each animation is baked once per model instance against the same root passed to super, so it
	 * drives this instance's parts only.
	 */
	private final KeyframeAnimation initAnimation;
	private final KeyframeAnimation idleAnimation;
	private final KeyframeAnimation actionAnimation;
	private final KeyframeAnimation sleepAnimation;

	public GhostPepperModel(ModelPart root) {
		super(root);
		// bake resolves each bone name in the animation definition against this part tree. The
		// part names created in createBodyLayer must therefore match the names the animations
		// target; renaming a part there detaches its motion.
		this.initAnimation = GhostPepperAnimations.init.bake(root);
		this.idleAnimation = GhostPepperAnimations.idle.bake(root);
		this.actionAnimation = GhostPepperAnimations.action.bake(root);
		this.sleepAnimation = GhostPepperAnimations.sleep.bake(root);
	}

	/**
	 * Most visible boxes sit in a child part posed at ZERO under an otherwise empty pivot part.
	 * The pivot's offset and rotation then decide where the box sits and what point it turns
	 * around, and an animation that moves the pivot carries the box with it.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshDefinition = new MeshDefinition();
		PartDefinition partDefinition = meshDefinition.getRoot();
		// A y offset of 24 puts the body pivot at the model's base, because model y runs downward.
		// Boxes above it therefore use negative y; for example, cube spans y -19 to -11.
		PartDefinition body = partDefinition.addOrReplaceChild("body", CubeListBuilder.create(),
				PartPose.offset(0.0F, 24.0F, 0.0F));

		// texOffs(0, 0) with an 8x8x8 box takes a texture region 32 texels wide, 2*(8+8), and 16
		// tall, 8+8. That is why cube_2's region starts at row 17, below it; cube_2's 6x7x6 box
		// then uses rows 17 to 29.
		body.addOrReplaceChild("cube",
				CubeListBuilder.create()
						.texOffs(0, 0)
						.addBox(-4.0F, -19.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);

		body.addOrReplaceChild("cube_2",
				CubeListBuilder.create()
						.texOffs(0, 17)
						.addBox(-3.0F, -18.4F, -3.8F, 6.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);

		// A zero-depth box such as this 8x3x0 one is a flat plane. The pivot at z -4 puts it on
		// the front face, and the -25 degree turn about x tilts it around that pivot.
		body.addOrReplaceChild("cube_3", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, -9.0F, -4.0F, radians(-25.0F), radians(0.0F), radians(0.0F)))
				.addOrReplaceChild("cube_3_box",
						CubeListBuilder.create()
								.texOffs(24, 31)
								.addBox(-4.0F, -2.0F, -1.0F, 8.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		body.addOrReplaceChild("cube_4", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, -9.0F, -4.0F, radians(-25.0F), radians(0.0F), radians(0.0F)))
				.addOrReplaceChild("cube_4_box",
						CubeListBuilder.create()
								.texOffs(24, 31)
								.addBox(-4.0F, -2.0F, -1.0F, 8.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		// Placed at z 3.9 and turned 155 degrees about x and -180 about z, this copy of the front
		// plane sits on the back face. cube_6 and cube_22 place the same kind of plane at x 4 and
		// x -4 by turning 90 and -90 degrees about y.
		body.addOrReplaceChild("cube_5", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, -9.0F, 3.9F, radians(155.0F), radians(0.0F), radians(-180.0F)))
				.addOrReplaceChild("cube_5_box",
						CubeListBuilder.create()
								.texOffs(24, 31)
								.addBox(-4.0F, -2.0F, -1.0F, 8.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		body.addOrReplaceChild("cube_6", CubeListBuilder.create(),
						PartPose.offsetAndRotation(4.0F, -9.0F, 0.0F, radians(0.0F), radians(90.0F), radians(25.0F)))
				.addOrReplaceChild("cube_6_box",
						CubeListBuilder.create()
								.texOffs(24, 28)
								.addBox(-4.0F, -2.0F, -0.9F, 8.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		// bone groups cube_7 through cube_9 so they can be posed together. Its children's offsets
		// are measured from this pivot, not from body.
		PartDefinition bone = body.addOrReplaceChild("bone", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.00948F, -4.4F, 3.61342F, radians(0.0F), radians(0.0F), radians(0.0F)));

		bone.addOrReplaceChild("cube_7", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, -1.3F, -3.8F, radians(49.0F), radians(0.0F), radians(0.0F)))
				.addOrReplaceChild("cube_7_box",
						CubeListBuilder.create()
								.texOffs(36, 15)
								.addBox(-1.0F, -1.0F, 0.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		bone.addOrReplaceChild("cube_8", CubeListBuilder.create(),
						PartPose.offsetAndRotation(-0.5F, -5.3F, -4.2F, radians(5.0F), radians(0.0F), radians(0.0F)))
				.addOrReplaceChild("cube_8_box",
						CubeListBuilder.create()
								.texOffs(24, 17)
								.addBox(-1.0F, -2.0F, -1.0F, 3.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		bone.addOrReplaceChild("cube_9", CubeListBuilder.create(),
						PartPose.offsetAndRotation(-0.5F, 0.0F, 0.0F, radians(120.5F), radians(0.0F), radians(0.0F)))
				.addOrReplaceChild("cube_9_box",
						CubeListBuilder.create()
								.texOffs(13, 38)
								.addBox(0.0F, -1.0F, 0.3F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		// bone4 and bone5 carry identical child poses and boxes and differ only in position and
		// bone5's 100 degree turn about y, so the same pair of flat pieces appears twice around
		// the top. bone2 and bone3 repeat this pattern with a -85 degree turn.
		PartDefinition bone4 = body.addOrReplaceChild("bone4", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-2.1F, -19.8F, -1.3F, radians(0.0F), radians(0.0F), radians(0.0F)));

		bone4.addOrReplaceChild("cube_10", CubeListBuilder.create(),
						PartPose.offsetAndRotation(2.0F, 0.5F, -1.8F, radians(21.88499F), radians(-37.38851F), radians(-33.48591F)))
				.addOrReplaceChild("cube_10_box",
						CubeListBuilder.create()
								.texOffs(32, 12)
								.addBox(-2.0F, 0.0F, -2.0F, 3.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		bone4.addOrReplaceChild("cube_11", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(-19.32397F), radians(-38.62085F), radians(29.32794F)))
				.addOrReplaceChild("cube_11_box",
						CubeListBuilder.create()
								.texOffs(32, 0)
								.addBox(-3.0F, 0.0F, -2.0F, 4.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		PartDefinition bone5 = body.addOrReplaceChild("bone5", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-1.1F, -19.8F, 1.7F, radians(0.0F), radians(100.0F), radians(0.0F)));

		bone5.addOrReplaceChild("cube_12", CubeListBuilder.create(),
						PartPose.offsetAndRotation(2.0F, 0.5F, -1.8F, radians(21.88499F), radians(-37.38851F), radians(-33.48591F)))
				.addOrReplaceChild("cube_12_box",
						CubeListBuilder.create()
								.texOffs(32, 12)
								.addBox(-2.0F, 0.0F, -2.0F, 3.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		bone5.addOrReplaceChild("cube_13", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(-19.32397F), radians(-38.62085F), radians(29.32794F)))
				.addOrReplaceChild("cube_13_box",
						CubeListBuilder.create()
								.texOffs(32, 0)
								.addBox(-3.0F, 0.0F, -2.0F, 4.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		PartDefinition bone2 = body.addOrReplaceChild("bone2", CubeListBuilder.create(),
				PartPose.offsetAndRotation(4.1F, -19.3F, -3.1F, radians(0.0F), radians(0.0F), radians(0.0F)));

		bone2.addOrReplaceChild("cube_14", CubeListBuilder.create(),
						PartPose.offsetAndRotation(2.0F, -0.5F, 1.8F, radians(-19.32397F), radians(38.62085F), radians(-29.32794F)))
				.addOrReplaceChild("cube_14_box",
						CubeListBuilder.create()
								.texOffs(32, 3)
								.addBox(-1.0F, 0.0F, -2.0F, 4.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		bone2.addOrReplaceChild("cube_15", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(21.16931F), radians(37.75546F), radians(32.31223F)))
				.addOrReplaceChild("cube_15_box",
						CubeListBuilder.create()
								.texOffs(16, 34)
								.addBox(-1.0F, 0.0F, -2.0F, 3.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		PartDefinition bone3 = body.addOrReplaceChild("bone3", CubeListBuilder.create(),
				PartPose.offsetAndRotation(3.1F, -19.3F, 3.9F, radians(0.0F), radians(-85.0F), radians(0.0F)));

		bone3.addOrReplaceChild("cube_16", CubeListBuilder.create(),
						PartPose.offsetAndRotation(2.0F, -0.5F, 1.8F, radians(-19.32397F), radians(38.62085F), radians(-29.32794F)))
				.addOrReplaceChild("cube_16_box",
						CubeListBuilder.create()
								.texOffs(32, 3)
								.addBox(-1.0F, 0.0F, -2.0F, 4.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		bone3.addOrReplaceChild("cube_17", CubeListBuilder.create(),
						PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(21.16931F), radians(37.75546F), radians(32.31223F)))
				.addOrReplaceChild("cube_17_box",
						CubeListBuilder.create()
								.texOffs(16, 34)
								.addBox(-1.0F, 0.0F, -2.0F, 3.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		// cube_18 through cube_21 are thin 1-wide boxes pivoted between y -19 and -22.4, at or
		// above the top of cube, which ends at y -19.
		body.addOrReplaceChild("cube_18", CubeListBuilder.create(),
						PartPose.offsetAndRotation(-0.6F, -19.0F, -0.7F, radians(-15.0F), radians(0.0F), radians(0.0F)))
				.addOrReplaceChild("cube_18_box",
						CubeListBuilder.create()
								.texOffs(20, 37)
								.addBox(0.0F, -2.0F, 0.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		body.addOrReplaceChild("cube_19", CubeListBuilder.create(),
						PartPose.offsetAndRotation(-0.6F, -21.0F, -0.1F, radians(-45.0F), radians(0.0F), radians(-1.0F)))
				.addOrReplaceChild("cube_19_box",
						CubeListBuilder.create()
								.texOffs(24, 37)
								.addBox(0.0F, -2.0F, 0.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		body.addOrReplaceChild("cube_20", CubeListBuilder.create(),
						PartPose.offsetAndRotation(-0.6F, -22.4F, 1.8F, radians(176.72578F), radians(-46.0421F), radians(90.66325F)))
				.addOrReplaceChild("cube_20_box",
						CubeListBuilder.create()
								.texOffs(28, 37)
								.addBox(-0.57425F, -2.03804F, -0.55569F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		body.addOrReplaceChild("cube_21", CubeListBuilder.create(),
						PartPose.offsetAndRotation(1.3F, -22.3F, 2.5F, radians(-176.0835F), radians(-45.87406F), radians(100.49104F)))
				.addOrReplaceChild("cube_21_box",
						CubeListBuilder.create()
								.texOffs(36, 21)
								.addBox(0.0F, -3.0F, 0.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		body.addOrReplaceChild("cube_22", CubeListBuilder.create(),
						PartPose.offsetAndRotation(-4.0F, -9.0F, 0.0F, radians(0.0F), radians(-90.0F), radians(-25.0F)))
				.addOrReplaceChild("cube_22_box",
						CubeListBuilder.create()
								.texOffs(24, 28)
								.addBox(-4.0F, -2.0F, -0.9F, 8.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
						PartPose.ZERO);

		// Every texOffs value above is read against this 64 by 64 texture size.
		return LayerDefinition.create(meshDefinition, 64, 64);
	}

	@Override
	public void setupAnim(PlantRenderState renderState) {
		super.setupAnim(renderState);
		// resetPose returns every part to the pose built in createBodyLayer. Without it,
		// transforms from the previous frame would remain and this frame's animations would stack
		// on top of them.
		this.resetPose();
		// An animation whose state has not been started leaves the pose unchanged, so only running
		// states move parts. Because the four are applied in this fixed order, where two touch the
		// same part the later one is applied over the earlier.
		this.initAnimation.apply(renderState.getInitAnimationState(), renderState.ageInTicks);
		this.idleAnimation.apply(renderState.getIdleAnimationState(), renderState.ageInTicks);
		this.actionAnimation.apply(renderState.getActionAnimationState(), renderState.ageInTicks);
		this.sleepAnimation.apply(renderState.getSleepAnimationState(), renderState.ageInTicks);
	}

	private static float radians(float degrees) {
		// Math.toRadians works in double, and the cast returns the float that PartPose expects;
		// for example, -25 becomes about -0.4363.
		return (float) Math.toRadians(degrees);
	}

	/**
	 * Identifies the layer the renderer bakes, by the qualeto:ghost_pepper location together with
	 * the layer name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "ghost_pepper"), "main");
}
