/*
 * Builds and animates a low, flat plant model made of a central plate and five arm parts.
 * StarfruitRenderer bakes the layer at LAYER_LOCATION and passes its root to the constructor,
 * which binds four StarfruitAnimation clips to the baked parts. Each frame setupAnim resets the
 * pose, then applies the four clips in a fixed order from the states and age in PlantRenderState.
 * No part is turned by look angles.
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

public final class StarfruitModel extends EntityModel<PlantRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "starfruit"), "main");

    /**
     * Baked once against the root part, so the part names below must stay in step with
     * StarfruitAnimation.
     */
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;

    public StarfruitModel(ModelPart part) {
        super(part);
        this.initAnimation = StarfruitAnimation.init.bake(part);
        this.idleAnimation = StarfruitAnimation.idle.bake(part);
        this.actionAnimation = StarfruitAnimation.action.bake(part);
        this.sleepAnimation = StarfruitAnimation.sleep.bake(part);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // y 24 is ground level in model space, so the parts below rest at the entity's feet.
        PartDefinition outerBody = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // Also named body, but it is a distinct part because its parent is the root body; every
        // shape below hangs from it.
        PartDefinition body = outerBody.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // Central 6x1x6 plate over x -3 to 3 and z -2.5 to 3.5, with its top face at y -1.
        PartDefinition cube = body.addOrReplaceChild("cube", CubeListBuilder.create().texOffs(1, 0).addBox(-3.0F, -1.0F, -2.5F, 6.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // cube_2 and cube_3 are flat 1x1 squares at y -1.25, 0.25 above the plate, mirrored at x
        // -2.7 to -1.7 and 1.7 to 2.7; because they share texOffs(1, 3), they show the same
        // pixels.
        PartDefinition cube2 = body.addOrReplaceChild("cube_2", CubeListBuilder.create().texOffs(1, 3).addBox(-2.7F, -1.25F, -1.275F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        PartDefinition cube3 = body.addOrReplaceChild("cube_3", CubeListBuilder.create().texOffs(1, 3).addBox(1.7F, -1.25F, -1.275F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // The only part turned on all three axes; its box is a flat 2x3 plane with depth 0.
        PartDefinition cube4 = body.addOrReplaceChild("cube_4", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.17543F, 1.96019F, (float) Math.toRadians(24.73858F),
                (float) Math.toRadians(-65.48376F), (float) Math.toRadians(22.74459F)));

        PartDefinition cube4Box = cube4.addOrReplaceChild("cube_4_box", CubeListBuilder.create().texOffs(24, 21).addBox(-1.0F, -3.0F, 1.0F, 2.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.ZERO);

        // All five arm parts share the unrotated pivot (-2, 0, -2.5). Each arm's boxes are
        // therefore placed by their own coordinates, and any rotation an animation gives an arm
        // turns it about that same point.
        PartDefinition arm1 = body.addOrReplaceChild("arm1", CubeListBuilder.create(), PartPose.offsetAndRotation(-2.0F, 0.0F, -2.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // Negative deformation shrinks a box on every side: -0.05 turns this 4x1x3 into
        // 3.9x0.9x2.9, and the -0.08 on cube_6 turns 2x1x2 into 1.84x0.84x1.84.
        PartDefinition cube5 = arm1.addOrReplaceChild("cube_5", CubeListBuilder.create().texOffs(13, 10).addBox(0.0F, -1.0F, 5.5F, 4.0F, 1.0F, 3.0F, new CubeDeformation(-0.05F)), PartPose.ZERO);

        PartDefinition cube6 = arm1.addOrReplaceChild("cube_6", CubeListBuilder.create().texOffs(20, 11).addBox(1.0F, -1.0F, 8.3F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.08F)), PartPose.ZERO);

        PartDefinition arm2 = body.addOrReplaceChild("arm2", CubeListBuilder.create(), PartPose.offsetAndRotation(-2.0F, 0.0F, -2.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        PartDefinition cube7 = arm2.addOrReplaceChild("cube_7", CubeListBuilder.create().texOffs(17, 10).addBox(-4.0F, -1.0F, 2.8F, 3.0F, 1.0F, 3.0F, new CubeDeformation(-0.05F)), PartPose.ZERO);

        PartDefinition cube8 = arm2.addOrReplaceChild("cube_8", CubeListBuilder.create().texOffs(20, 11).addBox(-5.8F, -1.0F, 3.25F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.08F)), PartPose.ZERO);

        PartDefinition arm3 = body.addOrReplaceChild("arm3", CubeListBuilder.create(), PartPose.offsetAndRotation(-2.0F, 0.0F, -2.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // The rotated pieces build their boxes centred on their own pivots, so these offsets place
        // the box centres. arm3 and arm4 each pair one piece at plus or minus 135 degrees about y
        // with one at plus or minus 45.
        PartDefinition cube9 = arm3.addOrReplaceChild("cube_9", CubeListBuilder.create(), PartPose.offsetAndRotation(5.23934F, -0.5F, -0.76116F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(-135.0F), (float) Math.toRadians(0.0F)));

        PartDefinition cube9Box = cube9.addOrReplaceChild("cube_9_box", CubeListBuilder.create().texOffs(13, 10).addBox(-2.5F, -0.5F, -1.5F, 5.0F, 1.0F, 3.0F, new CubeDeformation(-0.05F)),
                PartPose.ZERO);

        // The widest piece: 8x1x8 shrunk by 0.1 to 7.8x0.8x7.8. With u -2 and depth 8, its bottom
        // and top faces run from u 6 to u 22.
        PartDefinition cube10 = arm3.addOrReplaceChild("cube_10", CubeListBuilder.create().texOffs(-2, 15).addBox(-1.9F, -0.75F, -0.90761F, 8.0F, 1.0F, 8.0F, new CubeDeformation(-0.1F)),
                PartPose.ZERO);

        PartDefinition cube11 = arm3.addOrReplaceChild("cube_11", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.6253F, -0.5F, -3.01109F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(45.0F), (float) Math.toRadians(0.0F)));

        PartDefinition cube11Box = cube11.addOrReplaceChild("cube_11_box", CubeListBuilder.create().texOffs(14, 11).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.08F)),
                PartPose.ZERO);

        PartDefinition arm4 = body.addOrReplaceChild("arm4", CubeListBuilder.create(), PartPose.offsetAndRotation(-2.0F, 0.0F, -2.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        PartDefinition cube12 = arm4.addOrReplaceChild("cube_12", CubeListBuilder.create(), PartPose.offsetAndRotation(-1.26066F, -0.5F, -0.72462F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(-45.0F), (float) Math.toRadians(0.0F)));

        PartDefinition cube12Box = cube12.addOrReplaceChild("cube_12_box", CubeListBuilder.create().texOffs(13, 10).addBox(-2.5F, -0.5F, -1.5F, 5.0F, 1.0F, 3.0F, new CubeDeformation(-0.05F)),
                PartPose.ZERO);

        PartDefinition cube13 = arm4.addOrReplaceChild("cube_13", CubeListBuilder.create(), PartPose.offsetAndRotation(7.68891F, -0.5F, -3.0747F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(135.0F), (float) Math.toRadians(0.0F)));

        PartDefinition cube13Box = cube13.addOrReplaceChild("cube_13_box", CubeListBuilder.create().texOffs(20, 11).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.08F)),
                PartPose.ZERO);

        PartDefinition arm5 = body.addOrReplaceChild("arm5", CubeListBuilder.create(), PartPose.offsetAndRotation(-2.0F, 0.0F, -2.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // Counting arm5's pivot at x -2, its boxes span x 3 to 6 and 5.8 to 7.8, mirroring arm2's
        // -6 to -3 and -7.8 to -5.8 about x 0.
        PartDefinition cube14 = arm5.addOrReplaceChild("cube_14", CubeListBuilder.create().texOffs(14, 10).addBox(5.0F, -1.0F, 2.6F, 3.0F, 1.0F, 3.0F, new CubeDeformation(-0.05F)), PartPose.ZERO);

        PartDefinition cube15 = arm5.addOrReplaceChild("cube_15", CubeListBuilder.create().texOffs(20, 11).addBox(7.8F, -1.0F, 3.25F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.08F)), PartPose.ZERO);

        // The UV offsets above are laid out against this texture size: the plate's block, 2*(6+6)
        // = 24 wide from u 1, ends at u 25 inside the 32.
        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    @Override
    public void setupAnim(PlantRenderState renderState) {
        super.setupAnim(renderState);
        // Restores the createBodyLayer pose so offsets applied last frame do not carry into this
        // one.
        this.resetPose();
        // Each apply acts only while its state is started, timed from ageInTicks.
        this.initAnimation.apply(renderState.getInitAnimationState(), renderState.ageInTicks);
        this.idleAnimation.apply(renderState.getIdleAnimationState(), renderState.ageInTicks);
        this.actionAnimation.apply(renderState.getActionAnimationState(), renderState.ageInTicks);
        this.sleepAnimation.apply(renderState.getSleepAnimationState(), renderState.ageInTicks);
    }
}
