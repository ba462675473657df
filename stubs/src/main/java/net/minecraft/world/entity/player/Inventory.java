// Stand-in for Minecraft's Inventory (not the real game): a player's 36 item slots, slot 0 held in the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    /** Stack size limit used when merging. */
    public static final int MAX_STACK_SIZE = 64;

    public final Player player;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    /** The slot held in the main hand. */
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(this.items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return INVENTORY_SIZE;
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        this.items[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    public ItemStack getSelectedItem() {
        return this.items[this.selected];
    }

    /**
     * Puts the stack in: first onto stacks of the same item and components (up to 64), then the
     * rest into the first empty slot. The given stack shrinks by what went in; answers whether
     * all of it did.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            ItemStack present = this.items[slot];
            // Every item merges up to 64 here, unlike Minecraft, which uses each item's own stack
            // limit (1 for a water bucket).
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack) && present.getCount() < MAX_STACK_SIZE) {
                int moved = Math.min(stack.getCount(), MAX_STACK_SIZE - present.getCount());
                present.setCount(present.getCount() + moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (this.items[slot].isEmpty()) {
                ItemStack placed = stack.copy();
                placed.setCount(Math.min(stack.getCount(), MAX_STACK_SIZE));
                this.items[slot] = placed;
                stack.shrink(placed.getCount());
            }
        }
        return stack.isEmpty();
    }
}
