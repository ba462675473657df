// Stand-in for Minecraft's CompoundTag (not the real game): named values (numbers, booleans, strings, nested compounds) with typed getters.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds raw Java values rather than the game's tag objects, so a boolean stays a Boolean instead
 * of becoming a byte.
 */
public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    public void putInt(String key, int value) {
        this.values.put(key, value);
    }

    public void putLong(String key, long value) {
        this.values.put(key, value);
    }

    public void putDouble(String key, double value) {
        this.values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.values.put(key, value);
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        this.values.put(key, value);
    }

    /** A number of any width is narrowed or widened; a boolean reads as 0 or 1; anything else gives the fallback. */
    public int getIntOr(String key, int fallback) {
        Object value = this.values.get(key);
        return value instanceof Number number ? number.intValue() : value instanceof Boolean bool ? (bool ? 1 : 0) : fallback;
    }

    public long getLongOr(String key, long fallback) {
        Object value = this.values.get(key);
        return value instanceof Number number ? number.longValue() : value instanceof Boolean bool ? (bool ? 1L : 0L) : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        Object value = this.values.get(key);
        return value instanceof Number number ? number.doubleValue() : value instanceof Boolean bool ? (bool ? 1.0D : 0.0D) : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        Object value = this.values.get(key);
        return value instanceof Boolean bool ? bool : value instanceof Number number ? number.intValue() != 0 : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return this.values.get(key) instanceof String string ? string : fallback;
    }

    /** The stored compound, or a new empty one (not stored) when the key holds none. */
    public CompoundTag getCompoundOrEmpty(String key) {
        return this.values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean contains(String key) {
        return this.values.containsKey(key);
    }

    public Set<String> keySet() {
        return Collections.unmodifiableSet(this.values.keySet());
    }

    public void remove(String key) {
        this.values.remove(key);
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    /** A deep copy: nested compounds are copied too. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        this.values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && this.values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        // Prints values with no type suffixes, such as true instead of 1b and 5 instead of 5L,
        // unlike the game's SNBT text.
        StringBuilder out = new StringBuilder("{");
        this.values.forEach((key, value) -> {
            if (out.length() > 1) out.append(',');
            out.append(key).append(':').append(value instanceof String ? "\"" + value + "\"" : value);
        });
        return out.append('}').toString();
    }
}
