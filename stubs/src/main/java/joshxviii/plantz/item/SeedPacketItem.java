// Stand-in for Plantz's SeedPacketItem (not the real Plantz mod): the seed packet item and its Companion.stackFor.
package joshxviii.plantz.item;

import joshxviii.plantz.PazItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;

public class SeedPacketItem extends Item {
    public static final Companion Companion = new Companion();

    public SeedPacketItem(Item.Properties properties) {
        super(properties);
    }

    public static final class Companion {
        private static final TagKey<EntityType<?>> PLANT = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("plantz", "plant"));

        private Companion() {
        }

        /** A Plantz seed packet holding the plant type, or EMPTY for a type that is not a Plantz plant. */
        public ItemStack stackFor(EntityType<?> type) {
            if (type == null || !type.builtInRegistryHolder().is(PLANT)) {
                return ItemStack.EMPTY;
            }
            ItemStack stack = new ItemStack(PazItems.SEED_PACKET);
            stack.set(DataComponents.ENTITY_DATA, TypedEntityData.of(type, new CompoundTag()));
            return stack;
        }
    }
}
