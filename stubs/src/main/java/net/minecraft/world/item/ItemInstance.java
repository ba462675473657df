// Stand-in for Minecraft's ItemInstance (not the real game): read-only view of an item and count; ItemStack is one.
package net.minecraft.world.item;

public interface ItemInstance {
    Item getItem();

    int getCount();
}
