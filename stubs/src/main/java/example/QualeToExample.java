// The example host (stand-in for Minecraft and Fabric doing the host's part, nothing more): boots QualeTo, plants seed packets, brings in a Plantz zombie, ticks, and renders each entity once.
package example;

import java.util.List;
import java.util.Map;

import joshxviii.plantz.PazEntities;
import joshxviii.plantz.PazItems;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;

public final class QualeToExample {
    private static final List<String> PLANTED = List.of("primal_peashooter", "beeshooter", "snapdragon", "starfruit", "spikeweed");

    public static void main(String[] args) {
        FabricLoaderImpl.launch(EnvType.CLIENT);

        // The game's ServerLevel has no no-argument constructor and needs a running server; this
        // host relies on the stub's bare one.
        ServerLevel level = new ServerLevel();
        level.setDayTime(1000L);
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }

        // In the game Player is abstract and takes a GameProfile, so it cannot be built from a
        // name like this outside the stub.
        Player player = new Player(level, "Example");
        player.getInventory().setItem(1, new ItemStack(PazItems.SUN, 64));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("qualeto", "qualeto_tab"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        int x = -4;
        for (ItemStack packet : tab.getDisplayItems()) {
            String name = packet.getItem().getName(packet).getString();
            if (!PLANTED.contains(name.substring(name.lastIndexOf('.') + 1))) {
                continue;
            }
            ItemStack stack = packet.copy();
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            System.out.println("plant " + name + " at x=" + x + ": "
                    + stack.getItem().useOn(new UseOnContext(level, player, stack, new BlockPos(x, 63, 0), Direction.UP)));
            x += 2;
        }
        LivingEntity zombie = PazEntities.BROWNCOAT.spawn(level, new BlockPos(0, 64, 6), EntitySpawnReason.COMMAND);

        for (int tick = 1; tick <= 300; tick++) {
            // The game's ServerLevel.tick takes a BooleanSupplier for the time left in the tick;
            // the stub's version takes none.
            level.tick();
            if (tick % 50 == 0) {
                System.out.printf("tick %d: plantz:browncoat health %.1f%s%n", tick, zombie.getHealth(), zombie.isRemoved() ? " (removed)" : "");
            }
        }

        System.out.println("after 300 ticks:");
        for (Entity entity : level.getEntities()) {
            String health = entity instanceof LivingEntity living ? " health " + living.getHealth() : "";
            System.out.printf("  %s at (%.1f, %.1f, %.1f)%s%n", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()),
                    entity.getX(), entity.getY(), entity.getZ(), health);
        }
        // The game's Player keeps no list of the overlay or chat messages it was sent; these
        // getters exist only in the stub.
        for (Component message : player.getOverlayMessages()) {
            System.out.println("  overlay: " + message.getString());
        }
        for (Component message : player.getSystemMessages()) {
            System.out.println("  chat: " + message.getString());
        }
        int sun = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            sun += stack.is(PazItems.SUN) ? stack.getCount() : 0;
        }
        System.out.println("  sun left: " + sun);

        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = EntityRenderers.createEntityRenderers(
                new EntityRendererProvider.Context(ModelLayerRegistry.createLayerDefinitions()));
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher(renderers);
        System.out.println("rendered (" + renderers.size() + " renderers):");
        for (Entity entity : level.getEntities()) {
            if (!renderers.containsKey(entity.getType())) {
                continue;
            }
            RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
            dispatcher.submit(entity, 1.0F, new CameraRenderState(), new PoseStack(), collector);
            for (RecordingSubmitNodeCollector.ModelSubmission submission : collector.getModelSubmissions()) {
                System.out.println("  " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + ": "
                        + submission.model().getClass().getSimpleName() + " with " + submission.texture());
            }
        }
    }
}
