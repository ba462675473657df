package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the gattling pea: the plain plant model. */
public final class GattlingPeaModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:gattlingpea with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("gattlingpea");

    public GattlingPeaModel(ModelPart root) {
        super(root);
    }
}
