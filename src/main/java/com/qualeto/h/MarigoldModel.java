package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the marigold: the plain plant model. */
public final class MarigoldModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:marigold with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("marigold");

    public MarigoldModel(ModelPart root) {
        super(root);
    }
}
