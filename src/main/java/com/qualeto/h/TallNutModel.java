/*
 * Builds a tall, single-part model and plays four keyframe animations on it. createBodyLayer
 * defines the mesh that the renderer bakes. The constructor takes the baked root, keeps its body
 * part and bakes the init, idle, action and sleep definitions from TallNutAnimations against that
 * root. On every frame setupAnim resets the pose and applies each animation, using a state it
 * finds on the render state through reflection.
 */
package com.qualeto.h;

import java.lang.reflect.Method;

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
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;

public final class TallNutModel extends EntityModel<LivingEntityRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "tall_nut"), "main");

    private final ModelPart body;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;

    public TallNutModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.initAnimation = TallNutAnimations.init.bake(root);
        this.idleAnimation = TallNutAnimations.idle.bake(root);
        this.actionAnimation = TallNutAnimations.action.bake(root);
        this.sleepAnimation = TallNutAnimations.sleep.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition root = meshDefinition.getRoot();

        // Six boxes sit on one part. There is a 14-wide trunk from y -30 to -2, a 12-wide core
        // over nearly the same height, and caps 12 and 10 wide at both ends; the top cap, for
        // example, runs from -33 to -30. The 24 offset places the trunk from -6 to 22 in root
        // space.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(3, 5).addBox(-7.0F, -30.0F, -7.0F, 14.0F, 28.0F, 14.0F, new CubeDeformation(0.0F))
                .texOffs(72, 34).addBox(-6.0F, -33.0F, -6.0F, 12.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
                .texOffs(71, 82).addBox(-6.0F, -2.0F, -6.0F, 12.0F, 2.0F, 12.0F, new CubeDeformation(0.0F))
                .texOffs(4, 88).addBox(-6.0F, -30.0F, -6.0F, 12.0F, 27.0F, 12.0F, new CubeDeformation(0.0F))
                .texOffs(67, 2).addBox(-5.0F, -32.0F, -5.0F, 10.0F, 2.0F, 10.0F, new CubeDeformation(0.0F))
                .texOffs(67, 16).addBox(-5.0F, -3.0F, -5.0F, 10.0F, 2.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // The texture offsets above fit a 128 by 128 sheet.
        return LayerDefinition.create(meshDefinition, 128, 128);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        // The pose is reset first so that offsets from the previous frame do not build up. Each
        // started animation then adds its keyframes to that reset pose.
        resetPose();
        body.yRot = 0.0F;

        this.initAnimation.apply(animationState(state, "getInitAnimationState"), state.ageInTicks);
        this.idleAnimation.apply(animationState(state, "getIdleAnimationState"), state.ageInTicks);
        this.actionAnimation.apply(animationState(state, "getActionAnimationState"), state.ageInTicks);
        this.sleepAnimation.apply(animationState(state, "getSleepAnimationState"), state.ageInTicks);
    }

    // Looks up the animation state accessor by name; falls back to a fresh, unstarted state
    private static AnimationState animationState(LivingEntityRenderState state, String accessorName) {
        try {
            // getMethod finds only public methods of the runtime class. A render state with no
            // public accessor of that name therefore ends in the catch branch.
            Method accessor = state.getClass().getMethod(accessorName);
            return (AnimationState) accessor.invoke(state);
        } catch (ReflectiveOperationException exception) {
            // A new AnimationState is unstarted, so the matching animation does not play in this
            // frame.
            return new AnimationState();
        }
    }
}
