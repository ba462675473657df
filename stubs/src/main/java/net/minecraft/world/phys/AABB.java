// Stand-in for Minecraft's AABB (not the real game): an immutable axis-aligned box, written from the mod's calls.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    /** Corners in any order. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The unit cube of a block position. */
    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.x, from.y, from.z, to.x, to.y, to.z);
    }

    public AABB inflate(double amount) {
        return this.inflate(amount, amount, amount);
    }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(this.minX - dx, this.minY - dy, this.minZ - dz, this.maxX + dx, this.maxY + dy, this.maxZ + dz);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(this.minX + dx, this.minY + dy, this.minZ + dz, this.maxX + dx, this.maxY + dy, this.maxZ + dz);
    }

    public AABB move(Vec3 offset) {
        return this.move(offset.x, offset.y, offset.z);
    }

    /** Grown on the side each component points to (used for swept searches). */
    public AABB expandTowards(Vec3 delta) {
        return new AABB(
                delta.x < 0 ? this.minX + delta.x : this.minX,
                delta.y < 0 ? this.minY + delta.y : this.minY,
                delta.z < 0 ? this.minZ + delta.z : this.minZ,
                delta.x > 0 ? this.maxX + delta.x : this.maxX,
                delta.y > 0 ? this.maxY + delta.y : this.maxY,
                delta.z > 0 ? this.maxZ + delta.z : this.maxZ);
    }

    /** True when the boxes overlap with positive volume (touching faces do not count). */
    public boolean intersects(AABB other) {
        return this.minX < other.maxX && this.maxX > other.minX
                && this.minY < other.maxY && this.maxY > other.minY
                && this.minZ < other.maxZ && this.maxZ > other.minZ;
    }

    /** The smallest box holding both. */
    public AABB minmax(AABB other) {
        return new AABB(
                Math.min(this.minX, other.minX), Math.min(this.minY, other.minY), Math.min(this.minZ, other.minZ),
                Math.max(this.maxX, other.maxX), Math.max(this.maxY, other.maxY), Math.max(this.maxZ, other.maxZ));
    }

    public boolean contains(Vec3 point) {
        return this.contains(point.x, point.y, point.z);
    }

    /** Min inclusive, max exclusive. */
    public boolean contains(double x, double y, double z) {
        return x >= this.minX && x < this.maxX && y >= this.minY && y < this.maxY && z >= this.minZ && z < this.maxZ;
    }

    public Vec3 getCenter() {
        return new Vec3((this.minX + this.maxX) / 2.0, (this.minY + this.maxY) / 2.0, (this.minZ + this.maxZ) / 2.0);
    }

    /**
     * Where the segment from -> to first enters this box (slab method), or empty when it never does.
     * A segment starting inside the box answers its start point.
     */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        // A segment that starts inside the box gives its start point in this stub, unlike
        // Minecraft's AABB.clip, which only finds faces the segment enters after it starts and so
        // gives empty there.
        double[] enter = {0.0};
        double[] exit = {1.0};
        if (!clipAxis(from.x, to.x - from.x, this.minX, this.maxX, enter, exit)
                || !clipAxis(from.y, to.y - from.y, this.minY, this.maxY, enter, exit)
                || !clipAxis(from.z, to.z - from.z, this.minZ, this.maxZ, enter, exit)) {
            return Optional.empty();
        }
        double t = enter[0];
        return Optional.of(new Vec3(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t));
    }

    private static boolean clipAxis(double start, double delta, double min, double max, double[] enter, double[] exit) {
        if (Math.abs(delta) < 1.0E-12) {
            return start >= min && start <= max;
        }
        double t1 = (min - start) / delta;
        double t2 = (max - start) / delta;
        if (t1 > t2) {
            double swap = t1;
            t1 = t2;
            t2 = swap;
        }
        enter[0] = Math.max(enter[0], t1);
        exit[0] = Math.min(exit[0], t2);
        return enter[0] <= exit[0];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AABB box
                && Double.compare(box.minX, this.minX) == 0 && Double.compare(box.minY, this.minY) == 0
                && Double.compare(box.minZ, this.minZ) == 0 && Double.compare(box.maxX, this.maxX) == 0
                && Double.compare(box.maxY, this.maxY) == 0 && Double.compare(box.maxZ, this.maxZ) == 0;
    }

    @Override
    public int hashCode() {
        int hash = Double.hashCode(this.minX);
        hash = 31 * hash + Double.hashCode(this.minY);
        hash = 31 * hash + Double.hashCode(this.minZ);
        hash = 31 * hash + Double.hashCode(this.maxX);
        hash = 31 * hash + Double.hashCode(this.maxY);
        return 31 * hash + Double.hashCode(this.maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + this.minX + ", " + this.minY + ", " + this.minZ + "] -> [" + this.maxX + ", " + this.maxY + ", " + this.maxZ + "]";
    }
}
