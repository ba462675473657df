package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the sweetpea: the plain plant model. */
public final class SweetpeaModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:sweetpea with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("sweetpea");

    public SweetpeaModel(ModelPart root) {
        super(root);
    }
}
