/*
 * Builds the electric currant plant model and drives its pose each frame. createBodyLayer lays out
 * a 128 by 128 textured mesh: a root "body" holds an inner "body", which carries four two-part
 * leaves, an electricity column and a head with eyes, irises and two cubes on top. The constructor
 * finds the head by walking that exact name path and bakes four keyframe animations against the
 * same root. setupAnim clears the pose, applies the four animations in a fixed order, then adds
 * the look rotation to the head.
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

public final class ElectricCurrantModel extends EntityModel<PlantRenderState> {
	/**
	 * The renderer bakes its model from this location, so the definition from createBodyLayer has
	 * to be registered under the same identifier and layer name.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			Identifier.fromNamespaceAndPath("qualeto", "electric_currant"), "main");
	/**
	 * Each baked animation is paired in setupAnim with the matching AnimationState read from the
	 * render state.
	 */
	private final KeyframeAnimation initAnimation;
	private final KeyframeAnimation idleAnimation;
	private final KeyframeAnimation actionAnimation;
	private final KeyframeAnimation sleepAnimation;
	/**
	 * The head is looked up once here, so setupAnim can add the look rotation without walking the
	 * part tree every frame.
	 */
	private final ModelPart head;

	public ElectricCurrantModel(ModelPart root) {
		super(root);
		// The path is root, then outer "body", then inner "body", then "head", matching the
		// doubled name in createBodyLayer; renaming either body part breaks this lookup.
		this.head = root.getChild("body").getChild("body").getChild("head");
		// Baking binds each animation's channels to named parts under this root, so the bones
		// those animations name must exist in the mesh below.
		this.initAnimation = ElectricCurrantAnimations.init.bake(root);
		this.idleAnimation = ElectricCurrantAnimations.idle.bake(root);
		this.actionAnimation = ElectricCurrantAnimations.action.bake(root);
		this.sleepAnimation = ElectricCurrantAnimations.sleep.bake(root);
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();
		// Model y grows downward, so the 24-unit offset puts the root pivot 1.5 blocks below the
		// model origin, at the entity's feet.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(),
				PartPose.offset(0.0F, 24.0F, 0.0F));
		// The inner body and the groups under it have zero poses, so they add no transform until
		// an animation moves them.
		PartDefinition inner_body = body.addOrReplaceChild("body", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition leaves = inner_body.addOrReplaceChild("Leaves", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		// The four leaves mirror each other: x is ±0.70711, z is -0.64645 or 0.76777, and the yaw
		// is ±45 or ±135 degrees, which spreads them outward in four diagonal directions.
		PartDefinition leaf_1 = leaves.addOrReplaceChild("leaf_1", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.70711F, 0.0F, -0.64645F, radians(0.0F), radians(-45.0F), radians(0.0F)));
		// Each leaf is a flat 8 by 6 plane with zero height, reaching from its pivot toward -z.
		PartDefinition cube = leaf_1.addOrReplaceChild("cube",
				CubeListBuilder.create().texOffs(43, 4).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		// The tip pivot sits at z -6, the far edge of the base plane, so rotating a tip folds the
		// second plane along that edge.
		PartDefinition leaf_tip_1 = leaf_1.addOrReplaceChild("leaf_tip_1", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		// Tip planes sample UVs starting 6 texels below the base planes (v 10 instead of 4), which
		// matches the 6-deep plane.
		PartDefinition cube_2 = leaf_tip_1.addOrReplaceChild("cube_2",
				CubeListBuilder.create().texOffs(43, 10).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition leaf_2 = leaves.addOrReplaceChild("leaf_2", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.70711F, 0.0F, 0.76777F, radians(0.0F), radians(-135.0F), radians(0.0F)));
		PartDefinition cube_3 = leaf_2.addOrReplaceChild("cube_3",
				CubeListBuilder.create().texOffs(43, 4).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition leaf_tip_2 = leaf_2.addOrReplaceChild("leaf_tip_2", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_4 = leaf_tip_2.addOrReplaceChild("cube_4",
				CubeListBuilder.create().texOffs(43, 10).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition leaf_3 = leaves.addOrReplaceChild("leaf_3", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-0.70711F, 0.0F, -0.64645F, radians(0.0F), radians(45.0F), radians(0.0F)));
		PartDefinition cube_5 = leaf_3.addOrReplaceChild("cube_5",
				CubeListBuilder.create().texOffs(43, 4).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition leaf_tip_3 = leaf_3.addOrReplaceChild("leaf_tip_3", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_6 = leaf_tip_3.addOrReplaceChild("cube_6",
				CubeListBuilder.create().texOffs(43, 10).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition leaf_4 = leaves.addOrReplaceChild("leaf_4", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-0.70711F, 0.0F, 0.76777F, radians(0.0F), radians(135.0F), radians(0.0F)));
		PartDefinition cube_7 = leaf_4.addOrReplaceChild("cube_7",
				CubeListBuilder.create().texOffs(43, 4).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition leaf_tip_4 = leaf_4.addOrReplaceChild("leaf_tip_4", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_8 = leaf_tip_4.addOrReplaceChild("cube_8",
				CubeListBuilder.create().texOffs(43, 10).addBox(-4.0F, 0.0F, -6.0F, 8.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition electricity = inner_body.addOrReplaceChild("electricity", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		// A deformation of -0.5 pulls every face in by 0.5, so this 4 by 9 by 4 box renders as 3
		// by 8 by 3 while keeping the UV layout of the full size.
		PartDefinition cube_9 = electricity.addOrReplaceChild("cube_9",
				CubeListBuilder.create().texOffs(9, 18).addBox(-2.0F, -8.25F, -2.0F, 4.0F, 9.0F, 4.0F, new CubeDeformation(-0.5F)),
				PartPose.ZERO);
		// The head pivot is at y -11.3625, and its cube spans -4.6375 to 4.3625 around it, so the
		// head covers y -16 to -7 in body space and turns about its own centre.
		PartDefinition head = inner_body.addOrReplaceChild("head", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.05F, -11.3625F, 0.05F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_10 = head.addOrReplaceChild("cube_10",
				CubeListBuilder.create().texOffs(0, 0).addBox(-4.45F, -4.6375F, -4.55F, 9.0F, 9.0F, 9.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		// The eye plane ends up at -4.4695 - 0.0815 = -4.551 in head space, 0.001 in front of the
		// head's front face at -4.55, so the two flat surfaces never share a plane.
		PartDefinition eyes = head.addOrReplaceChild("eyes", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-0.05F, 0.1875F, -4.4695F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition right_eye = eyes.addOrReplaceChild("right_eye", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-1.975F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_11 = right_eye.addOrReplaceChild("cube_11",
				CubeListBuilder.create().texOffs(0, 18).addBox(-1.475F, -1.125F, -0.0815F, 4.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition right_iris = right_eye.addOrReplaceChild("right_iris", CubeListBuilder.create(),
				PartPose.offsetAndRotation(0.525F, -0.375F, 0.0815F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_12 = right_iris.addOrReplaceChild("cube_12",
				CubeListBuilder.create().texOffs(-1, 21).addBox(-0.95F, -0.75F, -0.387F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.1F)),
				PartPose.ZERO);
		PartDefinition cube_13 = right_iris.addOrReplaceChild("cube_13",
				CubeListBuilder.create().texOffs(0, 24).addBox(-0.55F, -0.75F, -0.613F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.ZERO);
		// The left eye mirrors the right: its pivot is +1.975 instead of -1.975, and its 4-wide
		// plane spans -2.525..1.475 instead of -1.475..2.525.
		PartDefinition left_eye = eyes.addOrReplaceChild("left_eye", CubeListBuilder.create(),
				PartPose.offsetAndRotation(1.975F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
		PartDefinition cube_14 = left_eye.addOrReplaceChild("cube_14",
				CubeListBuilder.create().texOffs(0, 18).addBox(-2.525F, -1.125F, -0.0815F, 4.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
				PartPose.ZERO);
		PartDefinition left_iris = left_eye.addOrReplaceChild("left_iris", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-0.525F, -0.375F, 0.0815F, radians(0.0F), radians(0.0F), radians(0.0F)));
		// The iris cubes mirror the right iris in x: -0.45..0.55 against -0.55..0.45, and
		// -1.05..0.95 against -0.95..1.05.
		PartDefinition cube_15 = left_iris.addOrReplaceChild("cube_15",
				CubeListBuilder.create().texOffs(0, 24).addBox(-0.45F, -0.75F, -0.613F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.ZERO);
		PartDefinition cube_16 = left_iris.addOrReplaceChild("cube_16",
				CubeListBuilder.create().texOffs(-1, 21).addBox(-1.05F, -0.75F, -0.387F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.1F)),
				PartPose.ZERO);
		// With a deformation of -0.5, this 5 by 3 by 5 box renders as 4 by 2 by 4 and sits over
		// the head's top at y -4.6375.
		PartDefinition cube_17 = head.addOrReplaceChild("cube_17",
				CubeListBuilder.create().texOffs(0, 32).addBox(-2.55F, -7.1125F, -2.45F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.5F)),
				PartPose.ZERO);
		PartDefinition cube_18 = head.addOrReplaceChild("cube_18",
				CubeListBuilder.create().texOffs(25, 18).addBox(-1.55F, -7.1125F, -1.45F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.3F)),
				PartPose.ZERO);
		// UVs are divided by these dimensions, so every texOffs above assumes a texture laid out
		// on a 128 by 128 grid.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	@Override
	public void setupAnim(PlantRenderState renderState) {
		super.setupAnim(renderState);
		// The animations and the head lines below add onto the part poses, so without this reset
		// the rotations would build up from frame to frame.
		this.resetPose();
		// When several animation states run at once, their channel values add onto the same parts
		// in this order.
		this.initAnimation.apply(renderState.getInitAnimationState(), renderState.ageInTicks);
		this.idleAnimation.apply(renderState.getIdleAnimationState(), renderState.ageInTicks);
		this.actionAnimation.apply(renderState.getActionAnimationState(), renderState.ageInTicks);
		this.sleepAnimation.apply(renderState.getSleepAnimationState(), renderState.ageInTicks);
		// The state's angles are treated as degrees; for example, 90 adds about 1.571 radians.
		// Adding them after the animations lets the look direction sit on top of any animated head
		// motion.
		this.head.yRot += renderState.yRot * ((float) Math.PI / 180F);
		this.head.xRot += renderState.xRot * ((float) Math.PI / 180F);
	}

	/**
	 * Used only while building the layer; for example, -45 becomes about -0.7854.
	 */
	private static float radians(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}
