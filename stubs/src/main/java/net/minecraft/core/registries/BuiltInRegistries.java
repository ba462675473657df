// Stand-in for Minecraft's BuiltInRegistries (not the real game): the registries content is registered into.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
    public static final DefaultedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final DefaultedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.CREATIVE_MODE_TAB);
    /**
     * Stand-in's home for loot tables (the game loads them from data packs): a table registered here
     * under a key is what a {@code ResourceKey<LootTable>} of that id resolves to.
     */
    public static final Registry<LootTable> LOOT_TABLE = new MappedRegistry<>(Registries.LOOT_TABLE);

    private BuiltInRegistries() {
    }
}
