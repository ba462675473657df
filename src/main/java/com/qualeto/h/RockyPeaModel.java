package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the rocky pea projectile: the plain projectile model. */
public final class RockyPeaModel extends PlainProjectileModel {
    /**
     * Resolves to qualeto:rocky_pea with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("rocky_pea");

    public RockyPeaModel(ModelPart root) {
        super(root);
    }
}
