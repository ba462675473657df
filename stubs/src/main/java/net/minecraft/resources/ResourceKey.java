// Stand-in for Minecraft's ResourceKey (not the real game): an id inside a named registry, with value equality.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /** The registry that registry keys themselves belong to. */
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");

    private final Identifier registry;
    private final Identifier identifier;

    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
        return new ResourceKey<>(registryKey.identifier, id);
    }

    /** The key of a registry, e.g. minecraft:item for the item registry. */
    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier registryId) {
        return new ResourceKey<>(ROOT, registryId);
    }

    public Identifier identifier() {
        return this.identifier;
    }

    /** The id of the registry this key belongs to. */
    public Identifier registry() {
        return this.registry;
    }

    @Override
    public boolean equals(Object other) {
        // Value equality here; the game interns its keys, so equal keys are one object there.
        return other instanceof ResourceKey<?> key && this.registry.equals(key.registry) && this.identifier.equals(key.identifier);
    }

    @Override
    public int hashCode() {
        return 31 * this.registry.hashCode() + this.identifier.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registry + " / " + this.identifier + "]";
    }
}
