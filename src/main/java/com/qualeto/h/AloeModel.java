/*
 * Defines the aloe plant's cube mesh and poses it each frame from a PlantRenderState.
 * createBodyLayer builds the part tree for a 64 by 64 texture. The constructor takes the baked
 * root, looks up the head part and binds four keyframe animations to the same tree by part name.
 * setupAnim resets every part, layers the init, idle, action and sleep animations using
 * ageInTicks, and then turns the head by the state's look angles. Because of this, part names in
 * the mesh, the animations and the head lookup must stay in agreement.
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

public final class AloeModel extends EntityModel<PlantRenderState> {
    /**
     * The renderer bakes the part tree by this key, so the key has to name the layer whose
     * definition comes from createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "aloe"), "main");

    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;
    /**
     * Kept so setupAnim can rotate the head without walking the part tree every frame.
     */
    private final ModelPart head;

    public AloeModel(ModelPart part) {
        super(part);
        // The path body, all, head mirrors the tree built in createBodyLayer; renaming any of
        // those parts breaks this lookup when the model is constructed.
        this.head = part.getChild("body").getChild("all").getChild("head");
        // Baking binds each animation's channels to parts of this tree by name, so an animation
        // can only move parts that exist under those names.
        this.initAnimation = AloeAnimations.init.bake(part);
        this.idleAnimation = AloeAnimations.idle.bake(part);
        this.actionAnimation = AloeAnimations.action.bake(part);
        this.sleepAnimation = AloeAnimations.sleep.bake(part);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Y grows downward in model space, so the 24 offset puts the root group's origin at ground
        // level and boxes with negative Y extend upward.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0f, 24f, 0f));
        PartDefinition all = body.addOrReplaceChild("all", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0f, radians(0f), radians(0f), radians(0f)));

        PartDefinition head = all.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, -4f, 0f, radians(0f), radians(0f), radians(0f)));
        // The head box rises 7 units from the head pivot; with body at 24 and head at -4, its top
        // sits at 24 - 4 - 7 = 13 in model space.
        head.addOrReplaceChild("head_2", CubeListBuilder.create().texOffs(25, 1).addBox(-2.5f, -7f, -1f, 5f, 7f, 2f, new CubeDeformation(0f)), PartPose.ZERO);
        PartDefinition headLeaf = head.addOrReplaceChild("head_leaf", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, -6f, 0f, radians(0f), radians(0f), radians(0f)));
        // A width of zero on X makes this box a single flat plane; the side, front and back leaves
        // use zero X or zero Z widths in the same way.
        headLeaf.addOrReplaceChild("head_leaf_2", CubeListBuilder.create().texOffs(40, -3).addBox(0f, -4f, -7f, 0f, 5f, 8f, new CubeDeformation(0f)), PartPose.ZERO);
        PartDefinition sap = headLeaf.addOrReplaceChild("sap", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, -1f, -6.5f, radians(0f), radians(0f), radians(0f)));
        // The sap pivot sits 6.5 units in front of the leaf pivot, and the inner group turns the
        // cube 22.5, -22.5 and 45 degrees; because the box spans -1 to 1, it turns about its own
        // center.
        sap.addOrReplaceChild("sap_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 1f, 0f, radians(22.5f), radians(-22.5f), radians(45f)))
                .addOrReplaceChild("sap_2_box", CubeListBuilder.create().texOffs(51, 0).addBox(-1f, -1f, -1f, 2f, 2f, 2f, new CubeDeformation(0f)), PartPose.ZERO);

        PartDefinition bodyGroup = all.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0f, radians(0f), radians(0f), radians(0f)));
        // The 45 degree turn about Y sets the 6 by 6 base square diagonally to the leaves placed
        // around it.
        bodyGroup.addOrReplaceChild("body_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0f, radians(0f), radians(-45f), radians(0f)))
                .addOrReplaceChild("body_2_box", CubeListBuilder.create().texOffs(0, 0).addBox(-3f, -4f, -3f, 6f, 4f, 6f, new CubeDeformation(0f)), PartPose.ZERO);

        // The two side leaves pivot 3.55 and 3.5 units out from the center and lean outward
        // through opposite 22.5 degree Z rotations.
        PartDefinition leafRight = bodyGroup.addOrReplaceChild("leaf_right", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.55f, -2f, 0f, radians(0f), radians(0f), radians(0f)));
        leafRight.addOrReplaceChild("leaf_right_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0.5f, radians(0f), radians(0f), radians(22.5f)))
                .addOrReplaceChild("leaf_right_2_box", CubeListBuilder.create().texOffs(15, 7).addBox(-0.05f, -11f, -4f, 0f, 11f, 7f, new CubeDeformation(0f)), PartPose.ZERO);

        PartDefinition leafLeft = bodyGroup.addOrReplaceChild("leaf_left", CubeListBuilder.create(), PartPose.offsetAndRotation(3.5f, -2f, 0f, radians(0f), radians(0f), radians(0f)));
        leafLeft.addOrReplaceChild("leaf_left_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0.5f, radians(0f), radians(0f), radians(-22.5f)))
                .addOrReplaceChild("leaf_left_2_box", CubeListBuilder.create().texOffs(15, 7).addBox(0f, -11f, -4f, 0f, 11f, 7f, new CubeDeformation(0f)), PartPose.ZERO);

        PartDefinition leafFront = bodyGroup.addOrReplaceChild("leaf_front", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, -4f, -2f, radians(0f), radians(0f), radians(0f)));
        leafFront.addOrReplaceChild("leaf_front_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0f, radians(22.5f), radians(0f), radians(0f)))
                .addOrReplaceChild("leaf_front_2_box", CubeListBuilder.create().texOffs(40, 0).addBox(-2.5f, -3f, 0f, 5f, 3f, 0f, new CubeDeformation(0f)), PartPose.ZERO);

        PartDefinition leafBack = bodyGroup.addOrReplaceChild("leaf_back", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, -1f, 3f, radians(0f), radians(0f), radians(0f)));
        leafBack.addOrReplaceChild("leaf_back_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0f, 0f, 0f, radians(22.5f), radians(0f), radians(0f)))
                .addOrReplaceChild("leaf_back_2_box", CubeListBuilder.create().texOffs(0, 11).addBox(-3.5f, -14f, 0f, 7f, 14f, 0f, new CubeDeformation(0f)), PartPose.ZERO);
        // Every texOffs coordinate above is measured in this 64 by 64 texture space.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(PlantRenderState state) {
        super.setupAnim(state);
        // Parts return to their default poses first because the animations and the head turn add
        // to the current transforms; without this reset the transforms would build up from frame
        // to frame.
        resetPose();

        // All four animations act on the same parts in sequence, each timed by its own state and
        // the entity's age in ticks, so animations that overlap combine.
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        this.actionAnimation.apply(state.getActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);

        // Head follows the look direction (degrees to radians)
        this.head.yRot += state.yRot * Mth.DEG_TO_RAD;
        // Mth.DEG_TO_RAD is pi/180, so a 90 degree look gives about 1.571 radians added on top of the
        // animated pose.
        this.head.xRot += state.xRot * Mth.DEG_TO_RAD;
    }

    /**
     * Math.toRadians works in double and the cast narrows the result for PartPose; for example,
     * 22.5 degrees gives about 0.3927.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
