/*
 * Defines and animates a small plant model made of a three-segment stem topped by a head, with
 * four flat leaves around its base. createBodyLayer builds that part tree on a 128x128 texture.
 * The constructor walks the same tree by child name to cache the stem and head, and bakes four
 * keyframe animations against the root. Each frame, setupAnim resets the pose, applies the init,
 * idle, action and sleep animations using the states and age carried by PlantRenderState, then
 * adds the state's look angles on top. The names used in the constructor must match those in
 * createBodyLayer, or the child lookups fail.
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

public final class DandelionModel extends EntityModel<PlantRenderState> {
    /**
     * Key for this model's layer; DandelionRenderer passes it to context.bakeLayer to get the root
     * part handed to the constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("qualeto", "dandelion"),
            "main"
    );

    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;
    /**
     * Cached so setupAnim can add look rotation to these two parts after the animations have posed
     * them.
     */
    private final ModelPart stem;
    private final ModelPart head;

    public DandelionModel(ModelPart root) {
        super(root);
        // The path goes root, body, body, stem because createBodyLayer nests a second part named
        // "body" inside the first.
        this.stem = root.getChild("body").getChild("body").getChild("stem");
        // The head sits under stem_2 and stem_3, so any yaw added to the stem also carries the
        // head, while head pitch tilts only the head.
        this.head = this.stem.getChild("stem_2").getChild("stem_3").getChild("head");
        // Baking binds each animation definition to the parts under this root once, so setupAnim
        // only has to apply them.
        this.initAnimation = DandelionAnimations.init.bake(root);
        this.idleAnimation = DandelionAnimations.idle.bake(root);
        this.actionAnimation = DandelionAnimations.action.bake(root);
        this.sleepAnimation = DandelionAnimations.sleep.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A y offset of 24 moves the whole tree down; negative y goes upward in the boxes below.
        PartDefinition outerBody = root.addOrReplaceChild(
                "body",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F)
        );
        // This inner "body" has a zero pose and only groups the stem and leaves; the constructor's
        // second getChild("body") depends on it.
        PartDefinition body = outerBody.addOrReplaceChild(
                "body",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        );
        PartDefinition stem = body.addOrReplaceChild(
                "stem",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        );
        // The box spans y -5 to 0, so stem_2's offset of -5 stacks the next segment on its top,
        // and stem_3 sits 10 above the stem pivot.
        stem.addOrReplaceChild(
                "cube",
                CubeListBuilder.create().texOffs(48, 39).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        PartDefinition stem2 = stem.addOrReplaceChild(
                "stem_2",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, -5.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        );
        stem2.addOrReplaceChild(
                "cube_2",
                CubeListBuilder.create().texOffs(48, 46).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        PartDefinition stem3 = stem2.addOrReplaceChild(
                "stem_3",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, -5.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        );
        stem3.addOrReplaceChild(
                "cube_3",
                CubeListBuilder.create().texOffs(0, 50).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        // The head pivot sits near the top of cube_3, which spans y -4 to 0. The head boxes
        // subtract that pivot back out. For cube_4, y -5.00714 plus -3.99286 gives -9, and z
        // -2.98669 plus -1.01331 gives -4. In stem_3 space that box spans y -9 to 0 and z -4 to 4,
        // and cube_5 spans y -13 to -2.
        PartDefinition head = stem3.addOrReplaceChild(
                "head",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, -3.99286F, -1.01331F, radians(0.0F), radians(0.0F), radians(0.0F))
        );
        head.addOrReplaceChild(
                "cube_4",
                CubeListBuilder.create().texOffs(0, 21).addBox(-4.0F, -5.00714F, -2.98669F, 8.0F, 9.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        head.addOrReplaceChild(
                "cube_5",
                CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -9.00714F, -0.98669F, 14.0F, 11.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        // Each leaf is a zero-thickness 6 by 6 plane reaching 6 along -z from its pivot. The
        // leaves are yawed -45, -135, 45 and 135 degrees, so they point four different ways.
        PartDefinition leaves = body.addOrReplaceChild(
                "leaves",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        );
        PartDefinition leaf1 = leaves.addOrReplaceChild(
                "leaf_1",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.70711F, 0.0F, -0.64645F, radians(0.0F), radians(-45.0F), radians(0.0F))
        );
        leaf1.addOrReplaceChild(
                "cube_6",
                CubeListBuilder.create().texOffs(32, 21).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        // The tip is its own part pivoted at the leaf's far edge (z -6). Rotating leaf_tip bends
        // only the outer plane around that edge, and together the two planes reach 12 out from the
        // leaf pivot.
        leaf1.addOrReplaceChild(
                "leaf_tip_1",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        ).addOrReplaceChild(
                "cube_7",
                CubeListBuilder.create().texOffs(32, 27).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        PartDefinition leaf2 = leaves.addOrReplaceChild(
                "leaf_2",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.70711F, 0.0F, 0.76777F, radians(0.0F), radians(-135.0F), radians(0.0F))
        );
        leaf2.addOrReplaceChild(
                "cube_8",
                CubeListBuilder.create().texOffs(32, 33).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        leaf2.addOrReplaceChild(
                "leaf_tip_2",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        ).addOrReplaceChild(
                "cube_9",
                CubeListBuilder.create().texOffs(0, 38).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        PartDefinition leaf3 = leaves.addOrReplaceChild(
                "leaf_3",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(-0.70711F, 0.0F, -0.64645F, radians(0.0F), radians(45.0F), radians(0.0F))
        );
        leaf3.addOrReplaceChild(
                "cube_10",
                CubeListBuilder.create().texOffs(24, 39).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        leaf3.addOrReplaceChild(
                "leaf_tip_3",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        ).addOrReplaceChild(
                "cube_11",
                CubeListBuilder.create().texOffs(0, 44).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        PartDefinition leaf4 = leaves.addOrReplaceChild(
                "leaf_4",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(-0.70711F, 0.0F, 0.76777F, radians(0.0F), radians(135.0F), radians(0.0F))
        );
        leaf4.addOrReplaceChild(
                "cube_12",
                CubeListBuilder.create().texOffs(24, 45).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        leaf4.addOrReplaceChild(
                "leaf_tip_4",
                CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, -6.0F, radians(0.0F), radians(0.0F), radians(0.0F))
        ).addOrReplaceChild(
                "cube_13",
                CubeListBuilder.create().texOffs(48, 0).addBox(-3.0F, 0.0F, -6.0F, 6.0F, 0.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );
        // The texOffs values above are pixel positions within this 128 by 128 texture.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(PlantRenderState renderState) {
        super.setupAnim(renderState);
        // The pose is restored first because the lines below add to rotations with +=; without the
        // reset, the look angles would pile up from frame to frame.
        this.resetPose();

        // Each animation is sampled at ageInTicks using its own state from the render state; the
        // four calls run in a fixed order on the same parts.
        this.initAnimation.apply(renderState.getInitAnimationState(), renderState.ageInTicks);
        this.idleAnimation.apply(renderState.getIdleAnimationState(), renderState.ageInTicks);
        this.actionAnimation.apply(renderState.getActionAnimationState(), renderState.ageInTicks);
        this.sleepAnimation.apply(renderState.getSleepAnimationState(), renderState.ageInTicks);

        // The look angles arrive in degrees and are added after the animations, so they turn the
        // animated pose rather than being overwritten by it. For example, a yRot of 90 adds about
        // 1.5708 radians to the stem.
        this.stem.yRot += renderState.yRot * Mth.DEG_TO_RAD;
        this.head.xRot += renderState.xRot * Mth.DEG_TO_RAD;
    }

    /**
     * Converts the degree values in createBodyLayer; 45 gives about 0.7854 and -135 about -2.3562.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
