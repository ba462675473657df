/*
 * Defines the zaptail plant's part tree and animates it each frame. createBodyLayer builds a
 * nested stem, head, eyebrow and leaf hierarchy on a 32 by 32 texture. The constructor then
 * fetches the stem and head parts from the baked root and binds four keyframe animations to it.
 * setupAnim resets the pose, layers every started animation at the state's ageInTicks, and finally
 * adds head-look yaw to the stem and pitch to the head. The state comes from ZaptailRenderer,
 * which copies the entity's AnimationStates into it.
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

public final class ZaptailModel extends EntityModel<PlantRenderState> {
    /**
     * ZaptailRenderer bakes with this key, so the layer from createBodyLayer has to be registered
     * under it.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("qualeto", "zaptail"), "main");

    /**
     * Baked against this model's root, so each animation drives this instance's own parts.
     */
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;
    /**
     * Kept so setupAnim can add look rotation without walking the tree each frame.
     */
    private final ModelPart stem;
    private final ModelPart head;

    public ZaptailModel(ModelPart root) {
        super(root);
        // The path follows the doubly named body nesting in createBodyLayer. Renaming or moving
        // stem_1, stem_2 or head there makes these getChild calls fail.
        this.stem = root.getChild("body").getChild("body").getChild("stem_1");
        this.head = this.stem.getChild("stem_2").getChild("head");
        // Baking resolves the animations' part names against root, so the animation definitions
        // and the part tree must use the same names.
        this.initAnimation = ZaptailAnimations.init.bake(root);
        this.idleAnimation = ZaptailAnimations.idle.bake(root);
        this.actionAnimation = ZaptailAnimations.action.bake(root);
        this.sleepAnimation = ZaptailAnimations.sleep.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Same double body as the needle model; the constructor's getChild chain depends on it.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F))
            .addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // Turning stem_1 also moves stem_2 and the head beneath it, which is how the yaw in
        // setupAnim turns the whole plant top.
        PartDefinition stem1 = body.addOrReplaceChild("stem_1", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
        stem1.addOrReplaceChild("cube", CubeListBuilder.create().texOffs(10, 11)
            .addBox(0.0F, -3.0F, -1.0F, 0.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition stem2 = stem1.addOrReplaceChild("stem_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
        stem2.addOrReplaceChild("cube_2", CubeListBuilder.create().texOffs(12, 2)
            .addBox(0.0F, -4.0F, -2.0F, 0.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // Head pitch applied in setupAnim rotates only this subtree: the head boxes and the
        // eyebrows.
        PartDefinition head = stem2.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
        head.addOrReplaceChild("cube_3", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-2.0F, -9.0F, -3.0F, 4.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        head.addOrReplaceChild("cube_4", CubeListBuilder.create().texOffs(12, 0)
            .addBox(-1.0F, -10.0F, -2.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        // cube_5 through cube_8 sit at z -3.075 or -3.15, just in front of the head box face at z
        // -3, so the flat planes stay visible over it.
        head.addOrReplaceChild("cube_5", CubeListBuilder.create().texOffs(22, 17)
            .addBox(-2.325F, -8.0F, -3.075F, 2.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        head.addOrReplaceChild("cube_6", CubeListBuilder.create().texOffs(16, 18)
            .addBox(0.425F, -7.0F, -3.075F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        // The -0.075 deformation shrinks each side, so this 1 by 1 plane renders as 0.85 by 0.85.
        head.addOrReplaceChild("cube_7", CubeListBuilder.create().texOffs(4, 24)
            .addBox(-1.35F, -8.0F, -3.15F, 1.0F, 1.0F, 0.0F, new CubeDeformation(-0.075F)), PartPose.ZERO);
        head.addOrReplaceChild("cube_8", CubeListBuilder.create().texOffs(4, 24)
            .addBox(0.425F, -7.0F, -3.15F, 1.0F, 1.0F, 0.0F, new CubeDeformation(-0.075F)), PartPose.ZERO);

        PartDefinition eyebrows = head.addOrReplaceChild("eyebrows", CubeListBuilder.create(), PartPose.offsetAndRotation(2.350F, -8.175F, -3.100F, radians(0.0F), radians(0.0F), radians(0.0F)));
        // Offsets add up through the eyebrows pivot: the left brow pivot lands at x 2.350 - 4.775
        // = -2.425 in head space, and the right one at 2.350 - 0.050 = 2.300.
        eyebrows.addOrReplaceChild("left_brow", CubeListBuilder.create(), PartPose.offsetAndRotation(-4.775F, 1.025F, 0.025F, radians(0.0F), radians(0.0F), radians(0.0F)))
            .addOrReplaceChild("cube_9", CubeListBuilder.create().texOffs(4, 19)
                .addBox(-2.0F, -1.0F, 0.0F, 2.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        eyebrows.addOrReplaceChild("right_brow", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.050F, 0.025F, 0.100F, radians(0.0F), radians(0.0F), radians(0.0F)))
            .addOrReplaceChild("cube_10", CubeListBuilder.create().texOffs(4, 19)
                .addBox(-0.025F, -1.0F, -0.075F, 2.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // Leaves are turned 45 degrees about Y, and cube_11 adds another 90, so its square ends up
        // at 135 degrees.
        PartDefinition leaves = body.addOrReplaceChild("leaves", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(45.0F), radians(0.0F)));
        leaves.addOrReplaceChild("cube_11", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(90.0F), radians(0.0F)))
            .addOrReplaceChild("cube_11_box", CubeListBuilder.create().texOffs(19, 9)
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 0.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        leaves.addOrReplaceChild("leaf_1", CubeListBuilder.create(), PartPose.offsetAndRotation(0.00303F, 0.0F, -0.94207F, radians(0.0F), radians(0.0F), radians(0.0F)))
            .addOrReplaceChild("cube_12", CubeListBuilder.create().texOffs(0, 7)
                .addBox(-1.0F, 0.0F, -3.0F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        leaves.addOrReplaceChild("leaf_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)))
            .addOrReplaceChild("cube_13", CubeListBuilder.create().texOffs(10, 7)
                .addBox(0.99697F, 0.0F, -0.94207F, 3.0F, 0.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        leaves.addOrReplaceChild("leaf_3", CubeListBuilder.create(), PartPose.offsetAndRotation(1.00303F, 0.0F, 0.05793F, radians(0.0F), radians(0.0F), radians(0.0F)))
            .addOrReplaceChild("cube_14", CubeListBuilder.create().texOffs(10, 9)
                .addBox(-3.0F, 0.0F, -1.0F, 3.0F, 0.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);
        leaves.addOrReplaceChild("leaf_4", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 1.05793F, radians(0.0F), radians(0.0F), radians(0.0F)))
            .addOrReplaceChild("cube_15", CubeListBuilder.create().texOffs(0, 10)
                .addBox(-1.0F, 0.0F, -0.05793F, 2.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // The 32 by 32 size sets how every texOffs above maps to UVs, so it must match
        // zaptail.png.
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(PlantRenderState state) {
        super.setupAnim(state);
        // Animations add onto the current pose, so restoring the mesh's initial pose first keeps
        // offsets from piling up across frames.
        this.resetPose();
        // Each apply contributes only while its AnimationState is started, so several can stack in
        // this order when more than one is running.
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        this.actionAnimation.apply(state.getActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);
        // Added after the animations so look direction stacks on the animated pose. The degrees
        // become radians here; for example, a yRot of 90 adds about 1.571 to the stem.
        this.stem.yRot += state.yRot * ((float) Math.PI / 180.0F);
        this.head.xRot += state.xRot * ((float) Math.PI / 180.0F);
    }

    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
