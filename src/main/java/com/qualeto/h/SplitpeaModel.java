package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the split pea: the plain plant model. */
public final class SplitpeaModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:splitpea with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("splitpea");

    public SplitpeaModel(ModelPart root) {
        super(root);
    }
}
