/*
 * Defines the potato-mine plant's part tree and poses it each frame from four keyframe animations
 * and the head's look angles. createBodyLayer builds body, then a nested body, then dirt and head,
 * with potato and spikes under head, on a 64x64 texture. The constructor takes the baked root,
 * finds the head by that same path, and bakes the four animation definitions against the root
 * once. setupAnim clears the previous pose, applies the animations in a fixed order, then adds
 * look rotation to the head. The part names in the constructor must stay in step with those in
 * createBodyLayer.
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

public final class PrimalPotatomineModel extends EntityModel<PlantRenderState> {
    /**
     * The renderer bakes this model's root part from the layer stored under this key.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "primal_potatomine"), "main");

    private final ModelPart head;
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;

    public PrimalPotatomineModel(ModelPart root) {
        super(root);
        // Both the outer and the nested part are named "body", so two getChild("body") calls are
        // needed to reach the level that holds "head".
        this.head = root.getChild("body").getChild("body").getChild("head");
        // Baking binds each animation's channels to the named parts of this root, so it is done
        // once here rather than on every frame.
        this.initAnimation = PrimalPotatomineAnimations.init.bake(root);
        this.idleAnimation = PrimalPotatomineAnimations.idle.bake(root);
        this.actionAnimation = PrimalPotatomineAnimations.action.bake(root);
        this.sleepAnimation = PrimalPotatomineAnimations.sleep.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition definition = new MeshDefinition();
        PartDefinition root = definition.getRoot();

        // A y offset of 24 puts the origin at ground level in model space, so the boxes below,
        // which use negative y, extend upward from the ground.
        PartDefinition bone = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        PartDefinition body = bone.addOrReplaceChild("body", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        PartDefinition dirt = body.addOrReplaceChild("dirt", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.5F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // A flat 12x2x12 slab spanning y -2 to 0, moved down by the dirt part's 0.5 offset.
        dirt.addOrReplaceChild("cube", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-6.0F, -2.0F, -6.0F, 12.0F, 2.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        PartDefinition potato = head.addOrReplaceChild("potato", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // The potato body is 10 wide, 10 deep and 6 tall, spanning y -7 to -1.
        potato.addOrReplaceChild("cube_2", CubeListBuilder.create().texOffs(0, 14)
                .addBox(-5.0F, -7.0F, -5.0F, 10.0F, 6.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // The pivot at y -7 matches the top face of the potato box, so the spikes sit on it.
        PartDefinition spikes = head.addOrReplaceChild("spikes", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, -7.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // cube_3 at z -3 and cube_4 at z 4 tilt by -12.5 and +12.5 degrees about x, so they lean
        // in opposite directions. Their boxes have zero width on x, so each is a flat plane.
        PartDefinition cube3 = spikes.addOrReplaceChild("cube_3", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-1.0F, 1.0F, -3.0F, radians(-12.5F), radians(0.0F), radians(0.0F)));
        cube3.addOrReplaceChild("cube_3_box", CubeListBuilder.create().texOffs(32, 30)
                .addBox(1.0F, -4.0F, -2.0F, 0.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition cube4 = spikes.addOrReplaceChild("cube_4", CubeListBuilder.create(),
                PartPose.offsetAndRotation(-1.0F, 1.0F, 4.0F, radians(12.5F), radians(0.0F), radians(0.0F)));
        cube4.addOrReplaceChild("cube_4_box", CubeListBuilder.create().texOffs(0, 36)
                .addBox(1.0F, -4.0F, -2.0F, 0.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        spikes.addOrReplaceChild("cube_5", CubeListBuilder.create().texOffs(24, 30)
                .addBox(0.0F, -5.0F, -2.0F, 0.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // Every texOffs value above must fit inside this 64x64 texture.
        return LayerDefinition.create(definition, 64, 64);
    }

    @Override
    public void setupAnim(PlantRenderState state) {
        super.setupAnim(state);
        // The head rotation below is added with +=, and the animations also change part poses, so
        // without this reset the angles would build up from frame to frame.
        this.resetPose();
        // Each animation is driven by its own state from the render state, sampled at ageInTicks.
        // A later call can override parts that an earlier one set.
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        this.actionAnimation.apply(state.getActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);
        // Converts degrees to radians; for example, yRot 90 becomes about 1.571. The look angle is
        // added on top of whatever the animations set.
        this.head.yRot += state.yRot * ((float) Math.PI / 180F);
        this.head.xRot += state.xRot * ((float) Math.PI / 180F);
    }

    /**
     * Converts degrees to radians for the part poses. In this file it receives only 0 and ±12.5.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
