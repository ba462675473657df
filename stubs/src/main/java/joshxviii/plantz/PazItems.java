// Stand-in for Plantz's PazItems (not the real Plantz mod): the sun, watering can and seed packet items.
package joshxviii.plantz;

import java.util.function.Function;

import joshxviii.plantz.item.SeedPacketItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class PazItems {
    public static final Item SUN = register("sun", Item::new);
    public static final Item WATERING_CAN = register("watering_can", Item::new);
    public static final Item SEED_PACKET = register("seed_packet", SeedPacketItem::new);

    private PazItems() {
    }

    /** Forces the registrations above. */
    public static void init() {
    }

    private static Item register(String path, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("plantz", path));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
    }
}
