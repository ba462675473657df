// Stand-in for Minecraft's Holder (not the real game): a value plus, for a reference, the registry whose tags it is checked against.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    /** A holder with no registry: it is in no tag. */
    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }
    }

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        /** A null registry makes every tag check answer false. */
        public Reference(Registry<T> registry, T value) {
            this.registry = registry;
            this.value = value;
        }

        @Override
        public T value() {
            return this.value;
        }

        /** True when the tag belongs to this registry and the tag data lists the value's id. */
        @Override
        public boolean is(TagKey<T> tag) {
            if (this.registry == null || !tag.registry().equals(this.registry.key())) {
                return false;
            }
            Identifier id = this.registry.getKey(this.value);
            return id != null && TagLoader.isInTag(tag, id);
        }

        @Override
        public String toString() {
            Identifier id = this.registry == null ? null : this.registry.getKey(this.value);
            return "Reference{" + (id == null ? String.valueOf(this.value) : id.toString()) + "}";
        }
    }
}
