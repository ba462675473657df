/*
 * Builds the torchwood mesh as a nested part tree and animates it from a PlantRenderState. The
 * constructor bakes the four definitions in TorchwoodAnimations against the root. On every frame
 * setupAnim resets the pose and then applies those definitions, reading the init, idle, action and
 * sleep states through typed getters.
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

public final class TorchwoodModel extends EntityModel<PlantRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "torchwood"), "main");

    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;

    public TorchwoodModel(ModelPart root) {
        super(root);
        this.initAnimation = TorchwoodAnimations.init.bake(root);
        this.idleAnimation = TorchwoodAnimations.idle.bake(root);
        this.actionAnimation = TorchwoodAnimations.action.bake(root);
        this.sleepAnimation = TorchwoodAnimations.sleep.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Only the outer body is offset, by 24 on y. The inner body and body_r add no offset or
        // rotation, so every box is placed from this origin.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // A child may reuse the name body because part names only need to be unique among the
        // children of one parent.
        PartDefinition inner_body = body.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        PartDefinition body_r = inner_body.addOrReplaceChild("body_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // A 10 by 9 by 10 block resting on the origin, running from y -9 to 0.
        body_r.addOrReplaceChild("body_r_2", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -9.0F, -5.0F, 10.0F, 9.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // Two flat planes, each 20 wide, 6 tall and 0 deep, share texture offset 0,20 and are
        // yawed +45 and -45 degrees. They cross at right angles, forming an X around the block.
        PartDefinition body_r_3 = body_r.addOrReplaceChild("body_r_3", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(45.0F), radians(0.0F)));

        body_r_3.addOrReplaceChild("body_r_3_box", CubeListBuilder.create().texOffs(0, 20).addBox(-10.0F, -5.0F, 0.0F, 20.0F, 6.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition body_r_4 = body_r.addOrReplaceChild("body_r_4", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(-45.0F), radians(0.0F)));

        body_r_4.addOrReplaceChild("body_r_4_box", CubeListBuilder.create().texOffs(0, 20).addBox(-10.0F, -5.0F, 0.0F, 20.0F, 6.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // The texture offsets above fit a 64 by 64 sheet.
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(PlantRenderState renderState) {
        super.setupAnim(renderState);
        // Each frame starts from the baked pose, and started animations then add their offsets to
        // it.
        resetPose();

        this.initAnimation.apply(renderState.getInitAnimationState(), renderState.ageInTicks);
        this.idleAnimation.apply(renderState.getIdleAnimationState(), renderState.ageInTicks);
        this.actionAnimation.apply(renderState.getActionAnimationState(), renderState.ageInTicks);
        this.sleepAnimation.apply(renderState.getSleepAnimationState(), renderState.ageInTicks);
    }

    private static float radians(float degrees) {
        // Converts degrees to float radians for PartPose; for example, 45 becomes about 0.785.
        return (float) Math.toRadians(degrees);
    }
}
