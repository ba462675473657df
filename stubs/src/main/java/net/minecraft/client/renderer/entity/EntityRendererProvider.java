// Stand-in for Minecraft's EntityRendererProvider (not the real game): makes a renderer from a Context that bakes model layers.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        // The host builds it over every layer definition it knows, e.g. ModelLayerRegistry.createLayerDefinitions().
        public Context(Map<ModelLayerLocation, LayerDefinition> layers) {
            this.layers = Map.copyOf(layers);
        }

        // A fresh ModelPart tree baked from the layer registered at this location.
        public ModelPart bakeLayer(ModelLayerLocation location) {
            LayerDefinition layer = this.layers.get(location);
            if (layer == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            return layer.bakeRoot();
        }
    }
}
