// Stand-in for Minecraft's VoxelShape (not the real game): a block-local shape that is either one box or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return this.box == null;
    }

    /** The box in block-local coordinates; an empty shape has none. */
    public AABB bounds() {
        if (this.box == null) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        return this.box;
    }

    @Override
    public String toString() {
        return this.box == null ? "VoxelShape[empty]" : "VoxelShape[" + this.box + "]";
    }
}
