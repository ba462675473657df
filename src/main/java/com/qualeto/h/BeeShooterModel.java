package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the beeshooter: the plain plant model. */
public final class BeeShooterModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:beeshooter with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("beeshooter");

    public BeeShooterModel(ModelPart root) {
        super(root);
    }
}
