// Stand-in for Minecraft's Items (not the real game): the game's items the mod names, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers five plain items; the game makes the water bucket a BucketItem.
 */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item COPPER_NUGGET = register("copper_nugget");
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item WATER_BUCKET = register("water_bucket");

    private Items() {
    }

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }
}
