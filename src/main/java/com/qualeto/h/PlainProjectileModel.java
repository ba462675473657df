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

/**
 * The plainest projectile model, shared by the projectiles whose model is not drawn yet: one cube
 * on a 16x16 texture. It has no animation, so the base setupAnim is left alone; the renderer does
 * all turning.
 */
public abstract class PlainProjectileModel extends EntityModel<LookRenderState> {

    /**
     * No part is looked up, so nothing here depends on the name of the body part.
     */
    protected PlainProjectileModel(ModelPart root) {
        super(root);
    }

    /**
     * A 2x2x2 cube spanning y -2 to 0 above its pivot at 24. The 16x16 size passed below must
     * match the texture files.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body sits 24 units down, the usual offset placing the model origin at the entity's
        // feet.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
        return LayerDefinition.create(mesh, 16, 16);
    }

    /**
     * The same id form as PlainPlantModel.layer: qualeto:<id>, layer main.
     */
    protected static ModelLayerLocation layer(String id) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("qualeto", id), "main");
    }
}
