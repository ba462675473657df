/*
 * Holds two look angles, xRot and yRot, on top of the base entity render state.
 */
package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public final class LookRenderState extends EntityRenderState {
    public float xRot;
    public float yRot;
}
