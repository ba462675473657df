package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the iceberg lettuce: the plain plant model. */
public final class IcebergLettuceModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:iceberg_lettuce with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("iceberg_lettuce");

    public IcebergLettuceModel(ModelPart root) {
        super(root);
    }
}
