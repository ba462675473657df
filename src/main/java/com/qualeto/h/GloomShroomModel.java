package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the gloom shroom: the plain plant model. */
public final class GloomShroomModel extends PlainPlantModel {
    /**
     * Resolves to qualeto:gloom_shroom with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("gloom_shroom");

    public GloomShroomModel(ModelPart root) {
        super(root);
    }
}
