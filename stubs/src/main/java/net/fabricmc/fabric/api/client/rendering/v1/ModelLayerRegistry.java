// Stand-in for Fabric API's ModelLayerRegistry (not the real Fabric API): layer definition providers by model layer location.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {
    }

    // A later provider for the same location replaces the earlier one.
    public static synchronized void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        PROVIDERS.put(location, provider);
    }

    // For the host: asks every registered provider for its layer definition, to build an EntityRendererProvider.Context over.
    public static synchronized Map<ModelLayerLocation, LayerDefinition> createLayerDefinitions() {
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        PROVIDERS.forEach((location, provider) -> {
            LayerDefinition layer = provider.createModelData();
            if (layer == null) {
                throw new IllegalStateException("Model layer " + location + " gave no layer definition");
            }
            layers.put(location, layer);
        });
        return Collections.unmodifiableMap(layers);
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createModelData();
    }
}
