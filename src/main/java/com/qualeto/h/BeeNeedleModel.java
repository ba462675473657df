/*
 * Builds and holds the mesh for the needle projectile. createBodyLayer describes a two-level body
 * of small boxes and flat planes on a 16 by 16 texture, and the game bakes that definition under
 * LAYER_LOCATION. The constructor then receives the baked root. There is no setupAnim override, so
 * the pose comes only from the part offsets and rotations set here plus whatever the renderer
 * applies to the pose stack.
 */
package com.qualeto.h;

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

public final class BeeNeedleModel extends EntityModel<BeeNeedleRenderState> {
    /**
     * The renderer bakes by this key, so the layer built by createBodyLayer has to be registered
     * under this same bee_needle / main pair.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("qualeto", "bee_needle"), "main");

    public BeeNeedleModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Two nested parts share the name body. The outer one sits at y 24 pixels, and the inner
        // one is 0.5 above it (negative y is up in model space), so the inner pivot is at y 23.5.
        // Every box below hangs off the inner part.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F))
            .addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -0.5F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // Names must stay unique under body, because addOrReplaceChild swaps out an earlier part
        // with the same name. The box spans x -1.5 to 2.5 around a pivot shifted by -0.5, so in
        // body space it covers x -2 to 2, and y 1-3 = -2 to 1.
        body.addOrReplaceChild("cube", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.5F, -3.0F, -1.5F, 4.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.5F, 1.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
        // A box with zero height is a flat plane. The 0.1 deformation grows each side by 0.1, so
        // the 3 by 0 by 7 plane renders as 3.2 by 0.2 by 7.2.
        body.addOrReplaceChild("cube_2", CubeListBuilder.create().texOffs(2, 9)
            .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 0.0F, 7.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(0.0F, -2.0F, -2.0F, radians(0.0F), radians(0.0F), radians(0.0F)));
        // cube_3 through cube_8 and cube_11 are 1 by 1 planes of zero depth that share texture
        // origin 0,0. Each box starts at z 1.5, so with pivot z -1.5 this one lies at z 0 in body
        // space.
        body.addOrReplaceChild("cube_3", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.0F, 0.5F, -1.5F, radians(0.0F), radians(0.0F), radians(0.0F)));
        // Rolled about Z by radians(-12.5), about -0.218 rad. cube_5 on the other side uses +12.5,
        // and cube_6 and cube_8 pair up the same way with 10 degrees.
        body.addOrReplaceChild("cube_4", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.5F, 1.3F, -2.5F, radians(0.0F), radians(0.0F), radians(-12.5F)));
        body.addOrReplaceChild("cube_5", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.9F, 1.5F, -2.5F, radians(0.0F), radians(0.0F), radians(12.5F)));
        body.addOrReplaceChild("cube_6", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.5F, 1.3F, -0.5F, radians(0.0F), radians(0.0F), radians(-10.0F)));
        body.addOrReplaceChild("cube_7", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.3F, 1.5F, -0.5F, radians(0.0F), radians(0.0F), radians(0.0F)));
        body.addOrReplaceChild("cube_8", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.9F, 1.5F, -0.5F, radians(0.0F), radians(0.0F), radians(10.0F)));
        // cube_9 and cube_10 are identical 3 by 2 planes at x -3.4 that differ only in pivot z,
        // -0.5 versus -2.5, giving two parallel copies 2 pixels apart.
        body.addOrReplaceChild("cube_9", CubeListBuilder.create().texOffs(-1, 8)
            .addBox(-1.0F, -2.0F, 1.5F, 3.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.4F, -1.5F, -0.5F, radians(0.0F), radians(0.0F), radians(0.0F)));
        body.addOrReplaceChild("cube_10", CubeListBuilder.create().texOffs(-1, 8)
            .addBox(-1.0F, -2.0F, 1.5F, 3.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.4F, -1.5F, -2.5F, radians(0.0F), radians(0.0F), radians(0.0F)));
        body.addOrReplaceChild("cube_11", CubeListBuilder.create().texOffs(0, 0)
            .addBox(-1.0F, -1.0F, 1.5F, 1.0F, 1.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.3F, 1.5F, -2.5F, radians(0.0F), radians(0.0F), radians(0.0F)));
        // The 16 by 16 size fixes how the texOffs pixel coordinates map to UVs, so it has to match
        // the texture the renderer binds.
        return LayerDefinition.create(mesh, 16, 16);
    }

    /**
     * Converts degrees to the float radians PartPose expects; for example, 10 becomes about
     * 0.1745.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
