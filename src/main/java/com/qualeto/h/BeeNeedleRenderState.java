/*
 * Carries the needle's per-frame pitch and yaw, in degrees, from entity to renderer.
 */
package com.qualeto.h;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public final class BeeNeedleRenderState extends EntityRenderState {
    public float xRot;
    public float yRot;
}
