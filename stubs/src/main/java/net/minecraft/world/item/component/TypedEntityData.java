// Stand-in for Minecraft's TypedEntityData (not the real game): an entity type (or other id) with the data to create it with.
package net.minecraft.world.item.component;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;

public final class TypedEntityData<IdType> {
    private final IdType type;
    private final CompoundTag tag;

    private TypedEntityData(IdType type, CompoundTag tag) {
        this.type = type;
        this.tag = tag;
    }

    /** Keeps a copy of the tag. */
    public static <T> TypedEntityData<T> of(T type, CompoundTag tag) {
        return new TypedEntityData<>(type, tag.copy());
    }

    public IdType type() {
        return this.type;
    }

    /** The stored tag itself, not a copy: callers must not change it. */
    public CompoundTag getUnsafe() {
        return this.tag;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypedEntityData<?> data && Objects.equals(this.type, data.type) && this.tag.equals(data.tag);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(this.type) + this.tag.hashCode();
    }

    @Override
    public String toString() {
        return "TypedEntityData[" + this.type + ", " + this.tag + "]";
    }
}
