// Stand-in for Minecraft's ItemStack (not the real game): an item, a count and data components, written from the mod's calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack implements ItemInstance {
    /** The shared empty stack: no item (reads as air), count 0; nothing changes it. */
    public static final ItemStack EMPTY = new ItemStack();

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    private ItemStack() {
        this.item = null;
        this.count = 0;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    /** Same item and equal components (count ignored). */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    /** Air, a count of 0 or less, or the shared empty stack. */
    public boolean isEmpty() {
        return this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    @Override
    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    @Override
    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void shrink(int amount) {
        this.setCount(this.count - amount);
    }

    /** Shrinks by the amount, unless the entity is a player with infinite materials (creative). */
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player && player.hasInfiniteMaterials())) {
            this.shrink(amount);
        }
    }

    /** Sets a component, or removes it when the value is null; returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return (T) (value == null ? this.components.remove(type) : this.components.put(type, value));
    }

    /** The component's value, or null when the stack has none. */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Gives only components set on this stack, unlike Minecraft, which also falls back to the
        // item's default components.
        return (T) this.components.get(type);
    }

    /** A new stack with the same item, count and components (component values are immutable). */
    public ItemStack copy() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.components.putAll(this.components);
        return copy;
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.getItem() + (this.components.isEmpty() ? "" : " " + this.components);
    }
}
