// Stand-in for Minecraft's Registry (not the real game): maps ids to values both ways, written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id a value was registered under, or null if it is not in this registry. */
    Identifier getKey(T value);

    /** The value registered under an id, or null if there is none. */
    T getValue(Identifier id);

    boolean containsKey(Identifier id);

    /** A holder for a value of this registry; its tag checks use the value's id here. */
    Holder.Reference<T> wrapAsHolder(T value);

    default Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(this.getValue(id));
    }

    /**
     * Binds the value to the key's id and returns it. Throws IllegalArgumentException when the key
     * belongs to another registry, IllegalStateException when the id or the value is already bound.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (!key.registry().equals(registry.key().identifier())) {
            throw new IllegalArgumentException(key + " does not belong to registry " + registry.key().identifier());
        }
        ((MappedRegistry<V>) registry).bind(key.identifier(), value);
        return value;
    }
}
