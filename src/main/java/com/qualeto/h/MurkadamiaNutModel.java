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
 * Model for the murkadamia nut: one body cube and 4 baked animations (the empty
 * AnimationDefinitions). Like the tall nut it has no head, so the look angles are not used. 64x64
 * texture.
 */
public final class MurkadamiaNutModel extends EntityModel<MurkadamiaNutRenderState> {
    /**
     * Built directly as qualeto:murkadamia_nut, layer main, because this class does not extend
     * PlainPlantModel and so has no layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "murkadamia_nut"), "main");

    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;

    /**
     * The four animations are baked once per model instance and reused every frame by setupAnim.
     */
    public MurkadamiaNutModel(ModelPart root) {
        super(root);
        // The definitions have no keyframes, so they name no part and bake against this tree.
        this.initAnimation = AnimationDefinitions.init.bake(root);
        this.idleAnimation = AnimationDefinitions.idle.bake(root);
        this.actionAnimation = AnimationDefinitions.action.bake(root);
        this.sleepAnimation = AnimationDefinitions.sleep.bake(root);
    }

    /**
     * The box spans y -10 to 0 from its pivot at 24, so the cube fills model y 14 to 24. It is 8
     * units wide and deep on a 64x64 texture.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body sits 24 units down so the cube rests on the entity's feet.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(MurkadamiaNutRenderState state) {
        super.setupAnim(state);
        // Reset first so the animations start from the defined pose each frame.
        this.resetPose();
        this.initAnimation.apply(state.getInitAnimationState(), state.ageInTicks);
        this.idleAnimation.apply(state.getIdleAnimationState(), state.ageInTicks);
        this.actionAnimation.apply(state.getActionAnimationState(), state.ageInTicks);
        this.sleepAnimation.apply(state.getSleepAnimationState(), state.ageInTicks);
    }
}
