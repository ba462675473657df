// Stand-in for Minecraft's BrushableBlockEntity (not the real game): suspicious-block contents that come from a loot table when brushed.
package net.minecraft.world.level.block.entity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

public class BrushableBlockEntity {
    private final BlockPos pos;
    private final BlockState blockState;
    private ItemStack item = ItemStack.EMPTY;
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public BrushableBlockEntity(BlockPos pos, BlockState blockState) {
        this.pos = pos;
        this.blockState = blockState;
    }

    public BlockPos getBlockPos() {
        return this.pos;
    }

    public BlockState getBlockState() {
        return this.blockState;
    }

    /**
     * The table the item will come from, by key into {@code BuiltInRegistries.LOOT_TABLE}; a seed of 0
     * rolls with the level's random source, any other seed with a source made from it.
     */
    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    /** The key still to be unpacked, or null once unpacked (or never set). */
    public ResourceKey<LootTable> getLootTable() {
        return this.lootTable;
    }

    public ItemStack getItem() {
        return this.item;
    }

    /**
     * Brushing the block clean: unpacks the loot table if one is still set, then hands out the item,
     * leaving the block entity empty. Returns the item (empty when there was none).
     */
    public ItemStack brush(ServerLevel level, LivingEntity user, ItemInstance brush) {
        // One call empties it; the game needs several brush strokes over time and drops the item
        // into the world.
        this.unpackLootTable(level, user, brush);
        ItemStack found = this.item;
        this.item = ItemStack.EMPTY;
        return found;
    }

    /**
     * Fills the item from the table (the first stack it rolls; empty if it rolls none or the key names
     * no registered table), then clears the key. Does nothing when no key is set.
     */
    private void unpackLootTable(ServerLevel level, LivingEntity user, ItemInstance brush) {
        if (this.lootTable != null) {
            LootTable table = BuiltInRegistries.LOOT_TABLE.getOptional(this.lootTable.identifier()).orElse(LootTable.EMPTY);
            RandomSource random = this.lootTableSeed == 0L ? level.getRandom() : RandomSource.create(this.lootTableSeed);
            ObjectArrayList<ItemStack> items = table.getRandomItems(new LootParams(level), random);
            this.item = items.isEmpty() ? ItemStack.EMPTY : items.get(0);
            this.lootTable = null;
        }
    }
}
