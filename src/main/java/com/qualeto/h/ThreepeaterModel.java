package com.qualeto.h;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

/**
 * Model for the threepeater: one body cube with an empty head part on top. The state has one
 * action state per lane (center, left, right), so the action animation is baked once per lane;
 * init, idle and sleep as in the other plants, and the entity's look turns the head. 64x64 texture.
 */
public final class ThreepeaterModel extends EntityModel<ThreepeaterRenderState> {
    /**
     * Built directly as qualeto:threepeater, layer main, because this class does not extend
     * PlainPlantModel and so has no layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "threepeater"), "main");

    private final ModelPart head;
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation centerActionAnimation;
    private final KeyframeAnimation leftActionAnimation;
    private final KeyframeAnimation rightActionAnimation;
    private final KeyframeAnimation sleepAnimation;

    /**
     * getChild throws when a name is missing, so this model must be baked from the tree built by
     * createBodyLayer.
     */
    public ThreepeaterModel(ModelPart root) {
        super(root);
        // The path body/head must match createBodyLayer.
        this.head = root.getChild("body").getChild("head");
        // The definitions have no keyframes, so they name no part and bake against this tree.
        this.initAnimation = AnimationDefinitions.init.bake(root);
        this.idleAnimation = AnimationDefinitions.idle.bake(root);
        // Baking the same definition three times gives three separate animations, one for each
        // lane's state.
        this.centerActionAnimation = AnimationDefinitions.action.bake(root);
        this.leftActionAnimation = AnimationDefinitions.action.bake(root);
        this.rightActionAnimation = AnimationDefinitions.action.bake(root);
        this.sleepAnimation = AnimationDefinitions.sleep.bake(root);
    }

    /** The same body and head as the plain plant model, so the head turns the same way. */
    public static LayerDefinition createBodyLayer() {
        // Renaming body or head in PlainPlantModel.createBodyLayer would break the head lookup in
        // this constructor.
        return PlainPlantModel.createBodyLayer();
    }

    @Override
    public void setupAnim(ThreepeaterRenderState state) {
        // Every state is applied each frame. An animation whose state has not been started leaves
        // the pose as it is.
        super.setupAnim(state);
        // Reset first so the additive changes below do not pile up from frame to frame.
        this.resetPose();
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        // Each lane plays from its own state, so several can run in the same frame.
        this.centerActionAnimation.apply(state.getCenterActionAnimationState(), state.ageInTicks);
        this.leftActionAnimation.apply(state.getLeftActionAnimationState(), state.ageInTicks);
        this.rightActionAnimation.apply(state.getRightActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);
        // The look angles are in degrees; added on top of the animated pose.
        this.head.yRot += state.yRot * ((float) Math.PI / 180F);
        this.head.xRot += state.xRot * ((float) Math.PI / 180F);
    }
}
