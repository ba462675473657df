// Stand-in for Minecraft's SynchedEntityData (not the real game): an entity's keyed values with dirty tracking (nothing is sent anywhere).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final SyncedDataHolder entity;
    private final Map<Integer, Object> values;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder entity, Map<Integer, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    /** A new key; ids are unique across all holder classes. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> holderClass, EntityDataSerializer<T> serializer) {
        // The holder class is ignored and one global counter numbers every id, unlike the game,
        // which numbers ids per class hierarchy.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!this.values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for " + this.entity);
        }
        return (T) this.values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        Object old = this.get(accessor);
        if (!java.util.Objects.equals(old, value)) {
            // Unlike the game, the holder is not told of the change.
            this.values.put(accessor.id(), accessor.serializer().copy(value));
            this.dirty = true;
        }
    }

    /** True once a value changed since the entity was made. */
    public boolean isDirty() {
        return this.dirty;
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (this.values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            }
            this.values.put(accessor.id(), accessor.serializer().copy(value));
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(this.entity, this.values);
        }
    }
}
