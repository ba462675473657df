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

/**
 * The plainest plant model, shared by the plants whose model is not drawn yet: one body cube with
 * an empty head part on top, four baked animations (the empty AnimationDefinitions) and the
 * entity's look applied to the head, on a 64x64 texture.
 */
public abstract class PlainPlantModel extends EntityModel<PlantRenderState> {

    /**
     * Looked up once here because setupAnim turns it every frame.
     */
    private final ModelPart head;
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;

    /**
     * getChild throws when a name is missing, so subclasses must be baked from the tree built by
     * createBodyLayer.
     */
    protected PlainPlantModel(ModelPart root) {
        super(root);
        // The path body/head must match createBodyLayer.
        this.head = root.getChild("body").getChild("head");
        // The definitions have no keyframes, so they name no part and bake against this tree.
        this.initAnimation = AnimationDefinitions.init.bake(root);
        this.idleAnimation = AnimationDefinitions.idle.bake(root);
        this.actionAnimation = AnimationDefinitions.action.bake(root);
        this.sleepAnimation = AnimationDefinitions.sleep.bake(root);
    }

    /**
     * The body box spans -3 to 3 in x and z and -6 to 0 in y from its pivot. That gives a 6-unit
     * cube whose top is at the head's -6 offset.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body sits 24 units down so the cube rests on the entity's feet.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
        // The head has no cube; it is the pivot the look rotation turns, at the top of the body.
        body.addOrReplaceChild("head", CubeListBuilder.create(),
                PartPose.offsetAndRotation(0.0F, -6.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(PlantRenderState state) {
        super.setupAnim(state);
        // Reset first so the additive changes below do not pile up from frame to frame.
        this.resetPose();
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        this.actionAnimation.apply(state.getActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);
        // The look angles are in degrees; added on top of the animated pose.
        this.head.yRot += state.yRot * ((float) Math.PI / 180F);
        this.head.xRot += state.xRot * ((float) Math.PI / 180F);
    }

    /**
     * Gives qualeto:<id> with the layer name main; each subclass builds its LAYER_LOCATION with
     * it.
     */
    protected static ModelLayerLocation layer(String id) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", id), "main");
    }

    /**
     * Every rest angle passed here is 0, so the head starts unrotated.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
