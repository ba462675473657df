// Stand-in for Minecraft's ValueOutput (not the real game): writes saved values into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    /** The tag written to. */
    public CompoundTag tag() {
        return this.tag;
    }

    public void putInt(String key, int value) {
        this.tag.putInt(key, value);
    }

    public void putLong(String key, long value) {
        this.tag.putLong(key, value);
    }

    public void putDouble(String key, double value) {
        this.tag.putDouble(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.tag.putBoolean(key, value);
    }

    public void putString(String key, String value) {
        this.tag.putString(key, value);
    }
}
