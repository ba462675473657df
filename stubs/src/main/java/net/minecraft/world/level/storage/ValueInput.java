// Stand-in for Minecraft's ValueInput (not the real game): reads saved values from a CompoundTag, with fallbacks.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /** The tag read from. */
    public CompoundTag tag() {
        return this.tag;
    }

    public int getIntOr(String key, int fallback) {
        return this.tag.getIntOr(key, fallback);
    }

    public long getLongOr(String key, long fallback) {
        return this.tag.getLongOr(key, fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return this.tag.getDoubleOr(key, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return this.tag.getBooleanOr(key, fallback);
    }

    public String getStringOr(String key, String fallback) {
        return this.tag.getStringOr(key, fallback);
    }
}
