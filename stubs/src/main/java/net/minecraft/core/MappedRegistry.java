// Stand-in for Minecraft's MappedRegistry (not the real game): the one registry implementation, two maps kept in step.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Keeps ids and values in two maps, comparing values by identity; unlike the game's registry it
 * never freezes, keeps no numeric ids and wraps a value in a new holder on each call.
 */
public class MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Called by {@link Registry#register}. */
    synchronized void bind(Identifier id, T value) {
        if (value == null) {
            throw new IllegalArgumentException("Null value for " + id + " in " + this.key.identifier());
        }
        if (this.byId.containsKey(id)) {
            throw new IllegalStateException("Id " + id + " is already registered in " + this.key.identifier());
        }
        if (this.byValue.containsKey(value)) {
            throw new IllegalStateException("Value for " + id + " is already registered in " + this.key.identifier()
                    + " as " + this.byValue.get(value));
        }
        this.byId.put(id, value);
        this.byValue.put(value, id);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public synchronized Identifier getKey(T value) {
        return this.byValue.get(value);
    }

    @Override
    public synchronized T getValue(Identifier id) {
        return this.byId.get(id);
    }

    @Override
    public synchronized boolean containsKey(Identifier id) {
        return this.byId.containsKey(id);
    }

    @Override
    public Holder.Reference<T> wrapAsHolder(T value) {
        return new Holder.Reference<>(this, value);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(this.byId.values()).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + this.key.identifier() + "]";
    }
}
