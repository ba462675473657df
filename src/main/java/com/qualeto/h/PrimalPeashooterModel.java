package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the primal peashooter: the plain plant model. */
public final class PrimalPeashooterModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:primal_peashooter with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("primal_peashooter");

    public PrimalPeashooterModel(ModelPart root) {
        super(root);
    }
}
