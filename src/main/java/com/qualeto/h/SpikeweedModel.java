package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the spikeweed: the plain plant model. */
public final class SpikeweedModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:spikeweed with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("spikeweed");

    public SpikeweedModel(ModelPart root) {
        super(root);
    }
}
