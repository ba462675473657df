package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the candy projectile: the plain projectile model. */
public final class CandyModel extends PlainProjectileModel {
    /**
     * Resolves to qualeto:candy with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("candy");

    public CandyModel(ModelPart root) {
        super(root);
    }
}
