package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the plantern: the plain plant model. */
public final class PlanternModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:plantern with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("plantern");

    public PlanternModel(ModelPart root) {
        super(root);
    }
}
