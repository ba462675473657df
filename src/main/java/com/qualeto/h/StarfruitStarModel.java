package com.qualeto.h;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** Model for the starfruit star (also drawn, smaller, for the dandelion puff): the plain projectile model. */
public final class StarfruitStarModel extends PlainProjectileModel {
    /**
     * Resolves to qualeto:starfruit_star with the layer name main, via layer().
     */
    public static final ModelLayerLocation LAYER_LOCATION = layer("starfruit_star");

    public StarfruitStarModel(ModelPart root) {
        super(root);
    }
}
