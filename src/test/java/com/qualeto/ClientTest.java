/*
 * Client-side tests that boot the mod and build the entity renderers the way the client does, from
 * the registered model layers. Each mod entity is rendered into a recording collector so the tests
 * can inspect what would be drawn. qualetoTypes picks the mod's entity types out of the registry
 * by namespace, and the render and file helpers reduce a render to its model submissions and the
 * texture's file name. The third test drives plant state through a day world, a night world and
 * damage, and checks that the chosen texture follows it.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.qualeto.h.RockyPeaModel;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

/** The client entrypoint's layers and renderers, and what each entity draws. */
class ClientTest {
    /** Booting the client registers a renderer, built from the registered layers, for every QualeTo entity type. */
    @Test
    void clientRegistersARendererForEveryType() {
        Host.boot();
        Map<ModelLayerLocation, LayerDefinition> layers = ModelLayerRegistry.createLayerDefinitions();
        assertTrue(layers.containsKey(RockyPeaModel.LAYER_LOCATION));
        // Builds the renderer map the same way the dispatcher helper does.
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(layers));
        List<EntityType<?>> types = qualetoTypes();
        // The count pins the number of mod entity types, so adding or removing one means updating
        // it; the message lists any type left without a renderer.
        assertEquals(33, types.size());
        assertTrue(renderers.keySet().containsAll(types), "missing: " + types.stream().filter(t -> !renderers.containsKey(t)).toList());
    }

    /** Each entity renders once, submitting one model with a texture the mod ships. */
    @Test
    void everyEntityRendersItsModelWithAShippedTexture() {
        ServerLevel level = Host.world(true);
        EntityRenderDispatcher dispatcher = dispatcher();
        // Each entity is spawned one block further along X, starting at -15, so no two share a
        // position.
        int x = -15;
        for (EntityType<?> type : qualetoTypes()) {
            Entity entity = type.spawn(level, new BlockPos(x++, 64, 0), EntitySpawnReason.COMMAND);
            List<RecordingSubmitNodeCollector.ModelSubmission> models = render(dispatcher, entity);
            assertEquals(1, models.size(), type.toString());
            Identifier texture = models.get(0).texture();
            assertNotNull(texture, type.toString());
            // Only the mod's own textures are checked for a file on the test classpath; textures
            // from other namespaces pass as long as they are non-null.
            if (texture.getNamespace().equals("qualeto")) {
                assertNotNull(getClass().getClassLoader().getResource("assets/qualeto/" + texture.getPath()), type + ": " + texture);
            }
        }
    }

    /** The plant's state reaches what it draws: a sleeping sunflower at night, a chewed murkadamia nut. */
    @Test
    void plantStateChoosesTheTexture() {
        Host.boot();
        EntityRenderDispatcher dispatcher = dispatcher();
        for (boolean day : new boolean[] {true, false}) {
            ServerLevel level = Host.world(day);
            Mob sunflower = Host.plant(level, Host.player(level), QualeTo.PRIMAL_SUNFLOWER, 0, 0);
            // The same kind of plant, after two ticks, must render its awake texture in the day
            // world and its sleep texture in the night world.
            Host.tick(level, 2);
            assertEquals(day ? "primal_sunflower.png" : "primal_sunflower_sleep.png", file(render(dispatcher, sunflower)));
        }
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob nut = Host.plant(level, player, QualeTo.MURKADAMIA_NUT, 0, 0);
        // The assertion message puts the switch to the damaged texture at 12 health: 12 damage
        // alone still shows the whole nut, and one more point of damage after the 11 ticks flips
        // it.
        nut.hurtServer(level, level.damageSources().generic(), 12.0F);
        assertEquals("murkadamia_nut.png", file(render(dispatcher, nut)));
        Host.tick(level, 11);
        nut.hurtServer(level, level.damageSources().generic(), 1.0F);
        assertEquals("murkadamia_nut_damaged.png", file(render(dispatcher, nut)), "damaged at 12 health");
    }

    private static EntityRenderDispatcher dispatcher() {
        return new EntityRenderDispatcher(EntityRenderers.createEntityRenderers(
                new EntityRendererProvider.Context(ModelLayerRegistry.createLayerDefinitions())));
    }

    private static List<RecordingSubmitNodeCollector.ModelSubmission> render(EntityRenderDispatcher dispatcher, Entity entity) {
        RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
        // Uses partial tick 1.0 and a fresh camera and pose stack; the collector records what the
        // renderer submits instead of drawing it.
        dispatcher.submit(entity, 1.0F, new CameraRenderState(), new PoseStack(), collector);
        return collector.getModelSubmissions();
    }

    private static String file(List<RecordingSubmitNodeCollector.ModelSubmission> models) {
        String path = models.get(0).texture().getPath();
        // Keeps the text after the last slash, so a path such as textures/entity/aloe.png gives
        // aloe.png; a path with no slash is returned whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static List<EntityType<?>> qualetoTypes() {
        List<EntityType<?>> types = new ArrayList<>();
        // Types come back in registry iteration order.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type.key().identifier().getNamespace().equals("qualeto")) {
                types.add(type);
            }
        }
        return types;
    }
}
