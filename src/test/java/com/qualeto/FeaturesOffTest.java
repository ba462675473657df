/*
 * Checks that QualeTo's features stay off in a game bootstrapped without the loader launch that
 * Host.boot performs. One level is built once before all tests and holds two grass blocks. The
 * seed-packet test right-clicks the block at x 0, and the spawn test puts a plant on the block at
 * x 2, so the two tests never share a spot.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.*;

import joshxviii.plantz.PazItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A game that skipped the server check (no loader launch): QualeTo's features stay off. */
class FeaturesOffTest {
    private static ServerLevel level;

    @BeforeAll
    static void gameWithoutServerCheck() {
        // Only the vanilla bootstrap runs here; Host.boot is never called in this class.
        Bootstrap.bootStrap();
        level = new ServerLevel();
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.GRASS_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(2, 63, 0), Blocks.GRASS_BLOCK.defaultBlockState());
    }

    @Test
    void seedPacketRefusedWithRedMessage() {
        Player player = Host.player(level);
        assertEquals(InteractionResult.FAIL, Host.usePacket(level, player, QualeTo.PRIMAL_PEASHOOTER, 0, 0));
        Component message = player.getOverlayMessages().get(0);
        assertEquals("message.qualeto.disabled", message.getString());
        assertEquals(ChatFormatting.RED, message.getStyle().getColor());
        assertTrue(level.getEntities().stream().noneMatch(e -> e.getType() == QualeTo.PRIMAL_PEASHOOTER));
        // The packet is not used up, and the 64 sun in slot 1 are not charged.
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(64, player.getInventory().getItem(1).getCount());
        assertTrue(player.getInventory().getItem(1).is(PazItems.SUN));
    }

    @Test
    void plantInLevelRemovesItselfOnFirstTick() {
        var plant = QualeTo.PRIMAL_PEASHOOTER.spawn(level, new BlockPos(2, 64, 0), EntitySpawnReason.COMMAND);
        assertFalse(plant.isRemoved());
        // A single level tick is enough for the plant to remove itself.
        level.tick();
        assertTrue(plant.isRemoved());
    }
}
