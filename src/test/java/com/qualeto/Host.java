package com.qualeto;

import com.qualeto.k.SeedPacketItem;
import joshxviii.plantz.PazEntities;
import joshxviii.plantz.PazItems;
import joshxviii.plantz.entity.zombie.Browncoat;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** The tests' host: boots the mod as the game does and builds the small worlds the tests need. */
final class Host {
    private Host() {
    }

    /** Launches the stand-in loader once per test JVM: both entrypoints run, mixins are woven at build time. */
    static void boot() {
        // Both the client and server entrypoints run on this launch.
        FabricLoaderImpl.launch(EnvType.CLIENT);
    }

    /** A flat grass world 33 blocks wide at y 63, by day or by night. */
    static ServerLevel world(boolean day) {
        boot();
        ServerLevel level = new ServerLevel();
        // Times on vanilla's 24000-tick day clock. 1000 is morning and 14000 is night.
        level.setDayTime(day ? 1000L : 14000L);
        // x and z run from -16 to 16 inclusive, which gives 33 blocks per side.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState());
            }
        }
        return level;
    }

    /** A player holding 64 Plantz sun in slot 1. */
    static Player player(ServerLevel level) {
        Player player = new Player(level, "Tester");
        // The sun goes in slot 1 so the packet later put in the main hand does not replace it.
        player.getInventory().setItem(1, new ItemStack(PazItems.SUN, 64));
        return player;
    }

    /** Right-clicks the top of the grass at (x, 63, z) with a seed packet for the type. */
    static InteractionResult usePacket(ServerLevel level, Player player, EntityType<?> type, int x, int z) {
        ItemStack packet = SeedPacketItem.stackFor(type);
        player.setItemInHand(InteractionHand.MAIN_HAND, packet);
        // The click hits the top face of the grass at y 63, so the plant lands at y 64.
        return packet.getItem().useOn(new UseOnContext(level, player, packet, new BlockPos(x, 63, z), Direction.UP));
    }

    /** Plants the type with its seed packet at (x, 64, z) and returns the planted mob. */
    static <T extends Mob> T plant(ServerLevel level, Player player, EntityType<T> type, int x, int z) {
        InteractionResult result = usePacket(level, player, type, x, z);
        // Any result that is not a Success, PASS included, counts as a failed planting.
        if (!(result instanceof InteractionResult.Success)) {
            throw new AssertionError("planting " + type + " failed: " + result);
        }
        @SuppressWarnings("unchecked")
        T planted = (T) level.getEntitiesOfClass(Mob.class, new AABB(new BlockPos(x, 64, z)), mob -> mob.getType() == type).get(0);
        return planted;
    }

    /** A hostile Plantz zombie standing at (x, 64, z). */
    static Browncoat zombie(ServerLevel level, double x, double z) {
        Browncoat zombie = PazEntities.BROWNCOAT.spawn(level, BlockPos.containing(x, 64, z), EntitySpawnReason.COMMAND);
        // spawn only takes a block position, so setPos places the zombie at the exact coordinates.
        zombie.setPos(x, 64, z);
        return zombie;
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
