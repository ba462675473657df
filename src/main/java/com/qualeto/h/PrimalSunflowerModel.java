package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the primal sunflower: the plain plant model. */
public final class PrimalSunflowerModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:primal_sunflower with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("primal_sunflower");

    public PrimalSunflowerModel(ModelPart root) {
        super(root);
    }
}
