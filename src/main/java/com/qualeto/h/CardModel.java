/*
 * Builds the card model's mesh: a "body" root part that holds a "card" part with three flat boxes
 * on a 16×16 texture. The model has no animation; the renderer that uses it sets its whole
 * orientation.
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

public final class CardModel extends EntityModel<LookRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", "card"), "main");

    public CardModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // An offset of 24 pixels on Y equals 1.5 units, which the renderer's -1.5 translate
        // cancels out.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        PartDefinition card = body.addOrReplaceChild("card", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, radians(0.0F), radians(0.0F), radians(0.0F)));

        // A height of 0 makes this box a flat sheet. The 0.05 deformation grows each side, so the
        // sheet measures 3.1 by 2.1.
        card.addOrReplaceChild("cube", CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 0.0F, 2.0F, new CubeDeformation(0.05F)), PartPose.ZERO);

        // This box and cube_3 share the texture region at (2, 3) and sit 0.1 above and 0.1 below
        // the base sheet, so neither lies in its plane.
        card.addOrReplaceChild("cube_2", CubeListBuilder.create().texOffs(2, 3).addBox(-1.0F, -0.1F, -1.0F, 2.0F, 0.0F, 1.0F, new CubeDeformation(0.02F)), PartPose.ZERO);

        card.addOrReplaceChild("cube_3", CubeListBuilder.create().texOffs(2, 3).addBox(-1.0F, 0.1F, -1.0F, 2.0F, 0.0F, 1.0F, new CubeDeformation(0.02F)), PartPose.ZERO);

        // The texture is 16×16, so every texOffs region above must fit within it.
        return LayerDefinition.create(meshdefinition, 16, 16);
    }

    /**
     * PartPose takes angles in radians, so degree values are converted here.
     */
    private static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
