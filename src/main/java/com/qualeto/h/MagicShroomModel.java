/*
 * Builds a mesh of three stacked boxes on a 128 by 128 texture and wraps the baked tree; unlike
 * the aloe model, it holds no part references and does not override setupAnim.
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

public final class MagicShroomModel extends EntityModel<PlantRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "magic_shroom"), "main");

    public MagicShroomModel(ModelPart part) {
        super(part);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        // The inner group reuses the name body, which is allowed because a name only has to be
        // unique among its siblings, so the path is root, body, body.
        PartDefinition bone = body.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0f, 0.0f, 0f, radians(0f), radians(0f), radians(0f)));

        // The negative deformation pulls each face of this 10 by 8 by 10 base box 0.025 units
        // inward; the -5 X pivot plus the 0 to 10 box puts it at x -5 to 5.
        bone.addOrReplaceChild("cube", CubeListBuilder.create().texOffs(0, 41).addBox(0.0f, -3.0f, -0.5f, 10.0f, 8.0f, 10.0f, new CubeDeformation(-0.025f)), PartPose.offsetAndRotation(-5.0f, -5.0f, -4.5f, radians(0f), radians(0f), radians(0f)));
        bone.addOrReplaceChild("cube_2", CubeListBuilder.create().texOffs(3, 23).addBox(0.0f, -2.0f, -0.5f, 9.0f, 7.0f, 9.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-4.5f, -13.0f, -3.9f, radians(0f), radians(0f), radians(0f)));
        // The widest slab, 16 by 2 by 16, is centered by its -8 X pivot: -8 plus 0 to 16 spans -8
        // to 8.
        bone.addOrReplaceChild("cube_3", CubeListBuilder.create().texOffs(6, 3).addBox(0.0f, 3.0f, -0.5f, 16.0f, 2.0f, 16.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-8.0f, -11.0f, -7.4f, radians(0f), radians(0f), radians(0f)));
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * Returns float radians; every rotation in this mesh is zero, so each call here yields 0.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
