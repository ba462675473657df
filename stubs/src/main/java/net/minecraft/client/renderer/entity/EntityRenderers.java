// Stand-in for Minecraft's EntityRenderers (not the real game): renderer providers by entity type, turned into renderers on demand.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private EntityRenderers() {
    }

    // A later provider for the same type replaces the earlier one.
    public static synchronized <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    // One renderer for every registered type; a provider that fails names its type in the error.
    public static synchronized Map<EntityType<?>, EntityRenderer<?, ?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : PROVIDERS.entrySet()) {
            try {
                renderers.put(entry.getKey(), entry.getValue().create(context));
            } catch (RuntimeException exception) {
                throw new IllegalStateException("Failed to create renderer for " + entry.getKey().toShortString(), exception);
            }
        }
        return Collections.unmodifiableMap(renderers);
    }
}
