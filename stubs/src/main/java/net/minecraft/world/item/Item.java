// Stand-in for Minecraft's Item (not the real game): an item type with the overridable hooks the mod uses.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final ResourceKey<Item> id;

    public Item(Item.Properties properties) {
        // This stub accepts an item with no id and names it item.unknown, unlike Minecraft, which
        // refuses to build an item without an id.
        this.id = properties.id;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The translatable "item.ns.path" name of the id given through {@link Properties#setId}. */
    public Component getName(ItemStack stack) {
        Identifier id = this.id == null ? null : this.id.identifier();
        return Component.translatable(id == null ? "item.unknown" : "item." + id.getNamespace() + "." + id.getPath());
    }

    /** Adds nothing; items that show tooltip lines override it. */
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
    }

    /** Using a plain item on a block does nothing. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id.toString() : this.id != null ? this.id.identifier().toString() : super.toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;

        public Properties() {
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }

    /** What a tooltip is built in; nothing in the stand-in reads it. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
