package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the beeshooter: the plain plant model. */
public final class h extends PlainPlantModel {
    public static final ModelLayerLocation LAYER_LOCATION = layer("beeshooter");

    public h(ModelPart root) {
        super(root);
    }
}
