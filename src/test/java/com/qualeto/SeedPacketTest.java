/*
 * Uses seed packets on the ground through the Host helpers and checks the plant that appears or
 * the refusal that comes back. A player's sun is the stack count in inventory slot 1, and the
 * tests treat 64 as the start. Planting costs PlantzSettings' sun cost and the packet in the main
 * hand, except for a player with infinite materials. Refusals leave sun, packet and plants as they
 * were, and show a red overlay message or a system message. Names and tooltips appear as
 * translation keys with their arguments.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.*;

import com.qualeto.k.PlantOwnership;
import com.qualeto.k.PlantzSettings;
import com.qualeto.k.SeedPacketItem;
import java.util.ArrayList;
import java.util.List;
import joshxviii.plantz.PazEntities;
import joshxviii.plantz.PazItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import org.junit.jupiter.api.Test;

/** Planting with a seed packet, its refusals, its name and tooltip, and which types get a packet. */
class SeedPacketTest {
    /**
     * Reads sun as the count of the stack in slot 1, with nothing else checked.
     */
    private static int sun(Player player) {
        return player.getInventory().getItem(1).getCount();
    }

    @Test
    void plantsOnClickedFaceFacingAndOwnedByThePlayer() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        player.setYRot(90.0F); // looking west, so the plant should look east at the player
        // A player yaw of 90 looks west, so the plant must face east, back toward the player.
        Mob plant = Host.plant(level, player, QualeTo.STARFRUIT, 2, 3);
        assertEquals(new BlockPos(2, 64, 3), plant.blockPosition());
        assertEquals(Direction.EAST, Direction.fromYRot(plant.getYRot()));
        assertTrue(PlantOwnership.isOwner(plant, player));
        // With a cost of c, 64 − c remains.
        assertEquals(64 - PlantzSettings.sunCost(QualeTo.STARFRUIT_ID), sun(player));
        // This makes sure the cost is above zero, so the check above cannot pass with nothing
        // spent.
        assertTrue(sun(player) < 64);
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // The placement must be recorded as an ENTITY_PLACE event by this player at the plant's
        // block.
        assertTrue(level.getRecordedGameEvents().stream().anyMatch(e -> e.event() == GameEvent.ENTITY_PLACE.value()
                && e.entity() == player && e.pos().equals(new BlockPos(2, 64, 3))));

        Player creative = Host.player(level);
        // With infinite materials set, neither the packet nor the sun is used up.
        creative.setInfiniteMaterials(true);
        Host.plant(level, creative, QualeTo.STARFRUIT, 5, 3);
        assertEquals(1, creative.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(64, sun(creative));
    }

    @Test
    void refusesWithTheReason() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        // Stone replaces the ground under (4,4), so a beeshooter cannot survive there.
        level.setBlockAndUpdate(new BlockPos(4, 63, 4), Blocks.STONE.defaultBlockState());
        assertEquals(InteractionResult.FAIL, Host.usePacket(level, player, QualeTo.BEESHOOTER, 4, 4));
        assertRefused(level, player, "message.plantz.cannot_survive", 64, 0);

        Host.plant(level, player, QualeTo.SPIKEWEED, 0, 0);
        int afterFirst = sun(player);
        // A second plant on an occupied block is refused and costs nothing.
        assertEquals(InteractionResult.FAIL, Host.usePacket(level, player, QualeTo.BEESHOOTER, 0, 0));
        assertRefused(level, player, "message.plantz.already_planted", afterFirst, 1);

        // 3 sun is set below the beeshooter's cost, so the sun check refuses the next try.
        player.getInventory().setItem(1, new ItemStack(PazItems.SUN, 3));
        assertEquals(InteractionResult.FAIL, Host.usePacket(level, player, QualeTo.BEESHOOTER, 6, 6));
        // This refusal comes as a system message whose arguments are the sun held and the sun
        // needed.
        assertEquals("message.plantz.not_enough_sun [3, " + PlantzSettings.sunCost(QualeTo.BEESHOOTER_ID) + "]",
                player.getSystemMessages().get(0).getString());
        // Passing null skips the overlay check, since this refusal went to the system messages.
        assertRefused(level, player, null, 3, 1);
    }

    /**
     * Checks the last overlay's key and red colour when a key is given, then the number of mobs, a
     * packet still held and the sun left.
     */
    private static void assertRefused(ServerLevel level, Player player, String overlayKey, int sunLeft, int plants) {
        if (overlayKey != null) {
            List<Component> overlays = player.getOverlayMessages();
            Component last = overlays.get(overlays.size() - 1);
            assertEquals(overlayKey, last.getString());
            assertEquals(ChatFormatting.RED, last.getStyle().getColor());
        }
        assertEquals(plants, level.getEntities().stream().filter(Mob.class::isInstance).filter(e -> e != player).count());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(sunLeft, sun(player));
    }

    @Test
    void packetNameAndSunCostTooltip() {
        Host.boot();
        ItemStack packet = SeedPacketItem.stackFor("ghost_pepper");
        assertEquals("item.qualeto.seed_packet.ghost_pepper", packet.getItem().getName(packet).getString());
        ItemStack blank = new ItemStack(QualeTo.SEED_PACKET);
        // A packet with no plant data is named as a tall nut packet.
        assertEquals("item.qualeto.seed_packet.tall_nut", blank.getItem().getName(blank).getString());

        List<Component> tooltip = new ArrayList<>();
        // The tooltip must be exactly one gold line, carrying the ghost pepper's sun cost as its
        // argument.
        packet.getItem().appendHoverText(packet, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, tooltip::add, TooltipFlag.NORMAL);
        assertEquals(1, tooltip.size());
        assertEquals("component.sun_cost [" + PlantzSettings.sunCost(QualeTo.GHOST_PEPPER_ID) + "]", tooltip.get(0).getString());
        assertEquals(ChatFormatting.GOLD, tooltip.get(0).getStyle().getColor());
    }

    @Test
    void packetsOnlyForQualeToPlants() {
        Host.boot();
        // The Browncoat type belongs to the other mod, so neither its type nor its bare id gives a
        // packet.
        assertTrue(SeedPacketItem.stackFor(PazEntities.BROWNCOAT).isEmpty());
        assertTrue(SeedPacketItem.stackFor("browncoat").isEmpty());
    }
}
