package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the candy shard projectile: the plain projectile model. */
public final class CandyShardModel extends PlainProjectileModel {
    /**
     * Resolves to qualeto:candy_shard with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("candy_shard");

    public CandyShardModel(ModelPart root) {
        super(root);
    }
}
