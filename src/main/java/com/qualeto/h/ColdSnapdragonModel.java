/*
 * Models the cold snapdragon plant as a part tree on a 64×64 texture. The tree runs from a root
 * "body" to an animated "all" group, which holds the head and the stem, and a separate "lefts"
 * group at the base. The constructor keeps the head part and bakes four keyframe animations
 * against this root. Each frame, setupAnim resets the pose, applies the init, idle, action and
 * sleep animations in that order from the state's matching AnimationState, and then adds the look
 * angles to the head.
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
import net.minecraft.util.Mth;

public final class ColdSnapdragonModel extends EntityModel<PlantRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "cold_snapdragon"), "main");

    /**
     * Each of these animations is driven by the AnimationState with the same name on
     * PlantRenderState.
     */
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;
    private final ModelPart head;

    public ColdSnapdragonModel(ModelPart root) {
        super(root);
        // This path must match the part names built in createBodyLayer; the root's "body" is the
        // outer part, not the stem part of the same name under "all".
        this.head = root.getChild("body").getChild("all").getChild("head");
        // Baking against this root binds each animation definition to this model instance's parts.
        this.initAnimation = ColdSnapdragonAnimations.init.bake(root);
        this.idleAnimation = ColdSnapdragonAnimations.idle.bake(root);
        this.actionAnimation = ColdSnapdragonAnimations.action.bake(root);
        this.sleepAnimation = ColdSnapdragonAnimations.sleep.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // An offset of 24 pixels on Y is 1.5 units and places the base of the mesh at the root.
        PartDefinition outer_body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        PartDefinition all = outer_body.addOrReplaceChild("all", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // The head pivots 12.5 pixels up and 3 forward, so head rotations turn about this point.
        PartDefinition head = all.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -12.5F, 3.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        PartDefinition head_r = head.addOrReplaceChild("head_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, -1.5F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // This is the inner 11-pixel cube of the head.
        head_r.addOrReplaceChild("head_r_2", CubeListBuilder.create().texOffs(0, 0).addBox(-5.25F, -6.5F, -9.0F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // This box has the same size, is 0.25 higher and uses a different texture region. Its 0.5
        // inflation moves every face out by 0.5, making an outer shell 12 pixels across.
        head_r.addOrReplaceChild("head_r_3", CubeListBuilder.create().texOffs(0, 23).addBox(-5.25F, -6.25F, -9.0F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.5F)), PartPose.ZERO);

        // Pivots at x -5.25 and 5.75 are the head cube's two side faces (-5.25 + 11 = 5.75). The
        // plates on them mirror each other at ±22.5 degrees, about Z here and at head_r_5, and
        // about Y at head_r_6 and head_r_7.
        PartDefinition head_r_4 = head_r.addOrReplaceChild("head_r_4", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.25F, -6.5F, 0.0F, radians(0.0F), radians(0.0F), radians(-22.5F)));

        // A width of 0 makes this plate a flat sheet in the YZ plane.
        head_r_4.addOrReplaceChild("head_r_4_box", CubeListBuilder.create().texOffs(45, 23).addBox(0.0F, -5.0F, -3.0F, 0.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition head_r_5 = head_r.addOrReplaceChild("head_r_5", CubeListBuilder.create(), PartPose.offsetAndRotation(5.75F, -6.5F, 0.0F, radians(0.0F), radians(0.0F), radians(22.5F)));

        head_r_5.addOrReplaceChild("head_r_5_box", CubeListBuilder.create().texOffs(45, 23).addBox(0.0F, -5.0F, -3.0F, 0.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition head_r_6 = head_r.addOrReplaceChild("head_r_6", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.25F, 0.75F, -2.0F, radians(0.0F), radians(22.5F), radians(0.0F)));

        head_r_6.addOrReplaceChild("head_r_6_box", CubeListBuilder.create().texOffs(34, -5).addBox(0.0F, -4.25F, 0.0F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition head_r_7 = head_r.addOrReplaceChild("head_r_7", CubeListBuilder.create(), PartPose.offsetAndRotation(5.75F, 0.75F, -2.0F, radians(0.0F), radians(-22.5F), radians(0.0F)));

        head_r_7.addOrReplaceChild("head_r_7_box", CubeListBuilder.create().texOffs(34, -5).addBox(0.0F, -4.25F, 0.0F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // jaw_up and jaw_down share the pivot (0, 1.5, -9), which lies on the head cube's front
        // face at z = -9. Rotating either one swings it about that point.
        PartDefinition jaw_up = head_r.addOrReplaceChild("jaw_up", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 1.5F, -9.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // The upper and lower jaw boxes are turned -90 and +90 degrees about X, laying them out
        // from the shared pivot in opposite directions.
        PartDefinition jaw_up_2 = jaw_up.addOrReplaceChild("jaw_up_2", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.75F, -1.5F, -0.5F, radians(-90.0F), radians(0.0F), radians(0.0F)));

        jaw_up_2.addOrReplaceChild("jaw_up_2_box", CubeListBuilder.create().texOffs(45, 9).addBox(-1.5F, -4.5F, -1.5F, 5.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        jaw_up.addOrReplaceChild("jaw_up_3", CubeListBuilder.create().texOffs(58, 26).addBox(0.0F, -6.0F, -5.0F, 0.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition jaw_down = head_r.addOrReplaceChild("jaw_down", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 1.5F, -9.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        PartDefinition jaw_down_2 = jaw_down.addOrReplaceChild("jaw_down_2", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.75F, 1.6F, -1.0F, radians(90.0F), radians(0.0F), radians(0.0F)));

        jaw_down_2.addOrReplaceChild("jaw_down_2_box", CubeListBuilder.create().texOffs(46, 20).addBox(-1.5F, -2.0F, -1.59F, 5.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition jaw_down_3 = jaw_down.addOrReplaceChild("jaw_down_3", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 1.0F, radians(-90.0F), radians(0.0F), radians(0.0F)));

        // Corner offsets of 0.005 and a -0.01 deformation make this box slightly smaller than its
        // 5×6×2 size.
        jaw_down_3.addOrReplaceChild("jaw_down_3_box", CubeListBuilder.create().texOffs(45, 0).addBox(-2.245F, -6.005F, 0.005F, 5.0F, 6.0F, 2.0F, new CubeDeformation(-0.01F)), PartPose.ZERO);

        // This stem part is a child of "all", so transforms on "all" move it with the head.
        PartDefinition body = all.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -2.0F, 1.5F, radians(0.0F), radians(0.0F), radians(0.0F)));

        body.addOrReplaceChild("body_2", CubeListBuilder.create().texOffs(29, 38).addBox(0.0F, -13.0F, -3.0F, 0.0F, 15.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // "lefts" hangs from the outer root, not from "all", so transforms on "all" leave it in
        // place.
        PartDefinition lefts = outer_body.addOrReplaceChild("lefts", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.25F, radians(0.0F), radians(0.0F), radians(0.0F)));

        PartDefinition lefts_2 = lefts.addOrReplaceChild("lefts_2", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.25F, -0.15F, 0.5F, radians(0.0F), radians(-45.0F), radians(0.0F)));

        // A flat 14×14 sheet, turned 45 degrees about Y.
        lefts_2.addOrReplaceChild("lefts_2_box", CubeListBuilder.create().texOffs(-14, 50).addBox(-6.75F, 0.0F, -6.75F, 14.0F, 0.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        lefts.addOrReplaceChild("lefts_3", CubeListBuilder.create().texOffs(40, 41).addBox(-2.25F, -2.0F, -2.0F, 5.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(PlantRenderState state) {
        super.setupAnim(state);
        // resetPose restores every part to its baked pose first. Without it, the animation changes
        // and the += head rotations below would build up from frame to frame.
        this.resetPose();
        // Each apply takes the time from its own AnimationState at ageInTicks. An animation whose
        // state has not been started leaves the pose unchanged.
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        this.actionAnimation.apply(state.getActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);
        // The look angles are in degrees and are converted to radians, then added on top of
        // whatever the animations set. A yRot of 90, for example, adds about 1.571 radians to the
        // head's yaw.
        this.head.yRot += state.yRot * Mth.DEG_TO_RAD;
        this.head.xRot += state.xRot * Mth.DEG_TO_RAD;
    }

    /**
     * Converts degree values into the radians PartPose expects.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
