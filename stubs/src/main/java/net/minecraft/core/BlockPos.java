// Stand-in for Minecraft's BlockPos (not the real game): an immutable integer block position with value equality.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's BlockPos, it does not extend Vec3i and has no mutable subclass, so immutable()
 * can return the same object.
 */
public final class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block that contains the point. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(this.x + dx, this.y + dy, this.z + dz);
    }

    public BlockPos relative(Direction direction) {
        return this.offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos below() {
        return this.offset(0, -1, 0);
    }

    public BlockPos above() {
        return this.offset(0, 1, 0);
    }

    public BlockPos above(int distance) {
        return this.offset(0, distance, 0);
    }

    /** Positions never change, so this is the position itself. */
    public BlockPos immutable() {
        return this;
    }

    public Vec3 getCenter() {
        return new Vec3(this.x + 0.5D, this.y + 0.5D, this.z + 0.5D);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == this.x && pos.y == this.y && pos.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }
}
