// Stand-in for Minecraft's CustomData (not the real game): an immutable compound tag carried by a stack.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    /** Keeps a copy, so later changes to the given tag do not reach the stack. */
    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** A copy the caller may change freely. */
    public CompoundTag copyTag() {
        return this.tag.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && this.tag.equals(data.tag);
    }

    @Override
    public int hashCode() {
        return this.tag.hashCode();
    }

    @Override
    public String toString() {
        return "CustomData" + this.tag;
    }
}
