/*
 * Builds and animates a plant model whose head holds jaw_up and jaw_down parts. SnapdragonRenderer
 * bakes the layer at LAYER_LOCATION and passes its root to the constructor. The constructor finds
 * the head and binds four SnapdragonAnimation clips to the baked parts. Each frame setupAnim
 * resets the pose, applies the four clips in a fixed order from the states and age in
 * PlantRenderState, then turns the head by that state's look angles.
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

public final class SnapdragonModel extends EntityModel<PlantRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "snapdragon"), "main");

    /**
     * Baked once against the root part, so setupAnim only supplies a state and a time.
     */
    private final KeyframeAnimation initAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation actionAnimation;
    private final KeyframeAnimation sleepAnimation;
    private final ModelPart head;

    public SnapdragonModel(ModelPart part) {
        super(part);
        // Follows the nesting built in createBodyLayer; renaming or re-parenting body, all or head
        // breaks this lookup.
        this.head = part.getChild("body").getChild("all").getChild("head");
        this.initAnimation = SnapdragonAnimation.init.bake(part);
        this.idleAnimation = SnapdragonAnimation.idle.bake(part);
        this.actionAnimation = SnapdragonAnimation.action.bake(part);
        this.sleepAnimation = SnapdragonAnimation.sleep.bake(part);
    }

    /**
     * PartPose takes radians, hence Math.toRadians on every angle: 0 degrees gives 0, and -22.5
     * degrees gives about -0.3927.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Model space treats y 24 as ground level, so the shapes below stand at the entity's feet.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        PartDefinition all = body.addOrReplaceChild("all", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        PartDefinition head = all.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -12.5F, 3F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // Every head shape hangs from head_r, so any turn of head swings them all about head's
        // pivot at y -12.5, z 3.
        PartDefinition head_r = head.addOrReplaceChild("head_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, -1.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // Spans x -5.25 to 5.75, so it is centred on x 0.25, not 0; the paired side planes below
        // sit on those two edges. Its UV block is 2*(11+11) = 44 wide and 11+11 = 22 tall from row
        // 0.
        PartDefinition head_r_2 = head_r.addOrReplaceChild("head_r_2", CubeListBuilder.create().texOffs(0, 0).addBox(-5.25F, -6.5F, -9.0F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        // The same cube grown by 0.5 on every side, so it draws as a 12x12x12 shell around the
        // base cube; its UV starting at row 23 lies below the base cube's 22 rows.
        PartDefinition head_r_3 = head_r.addOrReplaceChild("head_r_3", CubeListBuilder.create().texOffs(0, 23).addBox(-5.25F, -6.25F, -9.0F, 11.0F, 11.0F, 11.0F, new CubeDeformation(0.5F)),
                PartPose.ZERO);

        // Tilts -22.5 degrees about z at x -5.25; head_r_5 mirrors it at x 5.75 with +22.5, so the
        // pair is symmetric about x 0.25.
        PartDefinition head_r_4 = head_r.addOrReplaceChild("head_r_4", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.25F, -6.5F, 0.0F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F), (float) Math.toRadians(-22.5F)));

        // Width 0 makes this a single flat plane; its tilt comes from the parent pivot.
        PartDefinition head_r_4_box = head_r_4.addOrReplaceChild("head_r_4_box", CubeListBuilder.create().texOffs(45, 23).addBox(0.0F, -5.0F, -3.0F, 0.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition head_r_5 = head_r.addOrReplaceChild("head_r_5", CubeListBuilder.create(), PartPose.offsetAndRotation(5.75F, -6.5F, 0.0F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F), (float) Math.toRadians(22.5F)));

        PartDefinition head_r_5_box = head_r_5.addOrReplaceChild("head_r_5_box", CubeListBuilder.create().texOffs(45, 23).addBox(0.0F, -5.0F, -3.0F, 0.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition head_r_6 = head_r.addOrReplaceChild("head_r_6", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.25F, 0.75F, -2.0F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(22.5F), (float) Math.toRadians(0.0F)));

        // A box's side faces start at v plus depth, so v -5 with depth 5 puts this zero-width
        // plane's faces at rows 0 to 8, spanning u 34 to 44.
        PartDefinition head_r_6_box = head_r_6.addOrReplaceChild("head_r_6_box", CubeListBuilder.create().texOffs(34, -5).addBox(0.0F, -4.25F, 0.0F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition head_r_7 = head_r.addOrReplaceChild("head_r_7", CubeListBuilder.create(), PartPose.offsetAndRotation(5.75F, 0.75F, -2.0F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(-22.5F), (float) Math.toRadians(0.0F)));

        PartDefinition head_r_7_box = head_r_7.addOrReplaceChild("head_r_7_box", CubeListBuilder.create().texOffs(34, -5).addBox(0.0F, -4.25F, 0.0F, 0.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        // Both jaws share the pivot (0, 1.5, -9), and z -9 is the head cube's front face, so they
        // hinge from one point there.
        PartDefinition jaw_up = head_r.addOrReplaceChild("jaw_up", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 1.5F, -9.0F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        // The -90 degrees about x here and the +90 on jaw_down_2 turn the two jaw boxes opposite
        // ways from that hinge.
        PartDefinition jaw_up_2 = jaw_up.addOrReplaceChild("jaw_up_2", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.75F, -1.5F, -0.5F, (float) Math.toRadians(-90.0F),
                (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F)));

        PartDefinition jaw_up_2_box = jaw_up_2.addOrReplaceChild("jaw_up_2_box", CubeListBuilder.create().texOffs(45, 9).addBox(-1.5F, -4.5F, -1.5F, 5.0F, 6.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition jaw_up_3 = jaw_up.addOrReplaceChild("jaw_up_3", CubeListBuilder.create().texOffs(58, 26).addBox(0.0F, -6.0F, -5.0F, 0.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition jaw_down = head_r.addOrReplaceChild("jaw_down", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 1.5F, -9.0F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F)));

        PartDefinition jaw_down_2 = jaw_down.addOrReplaceChild("jaw_down_2", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.75F, 1.6F, -1.0F, (float) Math.toRadians(90.0F),
                (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F)));

        PartDefinition jaw_down_2_box = jaw_down_2.addOrReplaceChild("jaw_down_2_box", CubeListBuilder.create().texOffs(46, 20).addBox(-1.5F, -2.0F, -1.59F, 5.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition jaw_down_3 = jaw_down.addOrReplaceChild("jaw_down_3", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 1.0F, (float) Math.toRadians(-90.0F),
                (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F)));

        // The -0.01 deformation pulls each face in by 0.01, so this 5x6x2 box renders as
        // 4.98x5.98x1.98.
        PartDefinition jaw_down_3_box = jaw_down_3.addOrReplaceChild("jaw_down_3_box", CubeListBuilder.create().texOffs(45, 0).addBox(-2.245F, -6.005F, 0.005F, 5.0F, 6.0F, 2.0F, new CubeDeformation(
                -0.01F)), PartPose.ZERO);

        // Also named body; names need only be unique among siblings, so this is a separate part
        // under all.
        PartDefinition body2 = all.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -2.0F, 1.5F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        PartDefinition body_2 = body2.addOrReplaceChild("body_2", CubeListBuilder.create().texOffs(29, 38).addBox(0.0F, -13.0F, -3.0F, 0.0F, 15.0F, 11.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        // Hangs from the root body, not from all, so motion given to all leaves these pieces in
        // place.
        PartDefinition lefts = body.addOrReplaceChild("lefts", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.25F, (float) Math.toRadians(0.0F), (float) Math.toRadians(0.0F),
                (float) Math.toRadians(0.0F)));

        PartDefinition lefts_2 = lefts.addOrReplaceChild("lefts_2", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.25F, -0.15F, 0.5F, (float) Math.toRadians(0.0F),
                (float) Math.toRadians(-45.0F), (float) Math.toRadians(0.0F)));

        // A flat 14x14 plane turned -45 degrees about y by lefts_2. With u -14 and depth 14, its
        // faces start at u 0 and span rows 50 to 64, ending at the bottom edge of the 64-row
        // texture.
        PartDefinition lefts_2_box = lefts_2.addOrReplaceChild("lefts_2_box", CubeListBuilder.create().texOffs(-14, 50).addBox(-6.75F, 0.0F, -6.75F, 14.0F, 0.0F, 14.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        PartDefinition lefts_3 = lefts.addOrReplaceChild("lefts_3", CubeListBuilder.create().texOffs(40, 41).addBox(-2.25F, -2.0F, -2.0F, 5.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO);

        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(PlantRenderState renderState) {
        super.setupAnim(renderState);
        // Without this reset, the head's += look turn below and the animation offsets would pile
        // up frame after frame.
        this.resetPose();
        // Each apply acts only while its state is started, timed from ageInTicks.
        this.initAnimation.apply(renderState.getInitAnimationState(), renderState.ageInTicks);
        this.idleAnimation.apply(renderState.getIdleAnimationState(), renderState.ageInTicks);
        this.actionAnimation.apply(renderState.getActionAnimationState(), renderState.ageInTicks);
        this.sleepAnimation.apply(renderState.getSleepAnimationState(), renderState.ageInTicks);
        // Look angles arrive in degrees; Mth.DEG_TO_RAD is pi/180, so 90 degrees becomes about 1.5708
        // radians added on top of the animated pose.
        this.head.yRot += renderState.yRot * Mth.DEG_TO_RAD;
        this.head.xRot += renderState.xRot * Mth.DEG_TO_RAD;
    }
}
