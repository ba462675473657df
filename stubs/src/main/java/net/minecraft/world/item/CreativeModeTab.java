// Stand-in for Minecraft's CreativeModeTab (not the real game): a titled tab whose items come from its display-items generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class CreativeModeTab {
    private final Row row;
    private final int column;
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Builder builder) {
        this.row = builder.row;
        this.column = builder.column;
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder(Row row, int column) {
        return new Builder(row, column);
    }

    public Row row() {
        return this.row;
    }

    public int column() {
        return this.column;
    }

    public Component getDisplayName() {
        return this.displayName;
    }

    /** Asks the icon supplier each time. */
    public ItemStack getIconItem() {
        // Minecraft asks the supplier once and keeps that stack, but here a supplier that changes
        // also changes the icon.
        return this.iconGenerator.get();
    }

    /** Runs the display-items generator again; its stacks are then read with {@link #getDisplayItems()}. */
    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Any stack is accepted here, unlike Minecraft, which rejects a stack whose count is not 1
        // and a stack added twice.
        this.displayItemsGenerator.accept(parameters, items::add);
        this.displayItems = Collections.unmodifiableList(items);
    }

    /** The stacks of the last {@link #buildContents}, in the order they were given (empty before). */
    public List<ItemStack> getDisplayItems() {
        return this.displayItems;
    }

    public enum Row {
        TOP,
        BOTTOM
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** What the tab is built for: whether the viewer has operator permissions. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Collects the stacks a generator shows. Public here (the mod calls it from its own package). */
    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);
    }

    public static final class Builder {
        private final Row row;
        private final int column;
        private Component displayName = Component.literal("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        private Builder(Row row, int column) {
            this.row = row;
            this.column = column;
        }

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
