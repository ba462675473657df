/*
 * Checks where seed packets join loot. Each check builds a table that only ever yields one nugget,
 * rolls it ROLLS times and counts what else came out. Trial-chamber unique rewards may add a
 * Gatling Pea packet, chosen by the table's random-sequence id. Desert-pyramid brushing may add a
 * primal plant packet, chosen by the loot table id. Counts are compared with a tolerance of ROLLS
 * / 48.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.*;

import com.qualeto.k.SeedPacketItem;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.Test;

/** Seed packets found in trial-chamber loot and in desert archaeology. */
class LootTest {
    /**
     * With 2400 rolls the tolerance ROLLS / 48 is 50, so a 1-in-6 rate must land in 350..450,
     * 1-in-8 in 250..350 and 1-in-12 in 150..250.
     */
    private static final int ROLLS = 2400;

    /** How many of ROLLS seeded rolls of a one-item table with that random sequence add a Gatling Pea packet. */
    private static int gatlingPackets(ServerLevel level, String sequence) {
        LootTable table = LootTable.lootTable().add(new ItemStack(Items.GOLD_NUGGET), 1)
                .setRandomSequence(Identifier.withDefaultNamespace(sequence)).build();
        int packets = 0;
        for (int seed = 0; seed < ROLLS; seed++) {
            // Seeding each roll with its own index keeps the counts the same on every run.
            List<ItemStack> items = table.getRandomItems(new LootParams(level), RandomSource.create(seed));
            assertTrue(items.get(0).is(Items.GOLD_NUGGET));
            if (items.size() > 1) {
                // At most one packet joins a roll.
                assertEquals(2, items.size());
                assertEquals(QualeTo.GATTLINGPEA, SeedPacketItem.typeFromStack(items.get(1)));
                packets++;
            }
        }
        return packets;
    }

    @Test
    void trialChamberUniqueRewardsSometimesGiveGatlingPea() {
        ServerLevel level = Host.world(true);
        assertEquals(ROLLS / 6.0, gatlingPackets(level, "chests/trial_chambers/reward_unique"), ROLLS / 48.0);
        assertEquals(ROLLS / 8.0, gatlingPackets(level, "chests/trial_chambers/reward_ominous_unique"), ROLLS / 48.0);
        // The ordinary reward table must never gain a packet.
        assertEquals(0, gatlingPackets(level, "chests/trial_chambers/reward"));
    }

    /** Brushes ROLLS suspicious blocks whose loot table has that id and returns what they gave. */
    private static List<ItemStack> brush(ServerLevel level, String tableId) {
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(tableId));
        // The registered table yields only an iron nugget, so anything else a brush returns was
        // added by the mod for that id.
        Registry.register(BuiltInRegistries.LOOT_TABLE, key, LootTable.lootTable().add(new ItemStack(Items.IRON_NUGGET), 1).build());
        var player = Host.player(level);
        return java.util.stream.IntStream.range(0, ROLLS).mapToObj(i -> {
            // A fresh block per roll, each brushed once.
            BrushableBlockEntity sand = new BrushableBlockEntity(new BlockPos(0, 64, 0), Blocks.SUSPICIOUS_SAND.defaultBlockState());
            sand.setLootTable(key, 0L);
            return sand.brush(level, player, new ItemStack(Items.AIR));
        }).toList();
    }

    @Test
    void desertArchaeologySometimesGivesPrimalPacket() {
        ServerLevel level = Host.world(true);
        Set<EntityType<?>> primal = Set.of(QualeTo.PRIMAL_SUNFLOWER, QualeTo.PRIMAL_PEASHOOTER, QualeTo.PRIMAL_WALLNUT, QualeTo.PRIMAL_POTATOMINE);
        List<ItemStack> found = brush(level, "archaeology/desert_pyramid");
        List<ItemStack> packets = found.stream().filter(s -> !s.is(Items.IRON_NUGGET)).toList();
        assertEquals(ROLLS / 12.0, packets.size(), ROLLS / 48.0);
        // All four primal types turn up, and no other type does.
        assertEquals(primal, packets.stream().map(SeedPacketItem::typeFromStack).collect(java.util.stream.Collectors.toSet()));
        // Another archaeology table gets no packets at all.
        assertTrue(brush(level, "archaeology/trail_ruins_common").stream().allMatch(s -> s.is(Items.IRON_NUGGET)));
    }
}
