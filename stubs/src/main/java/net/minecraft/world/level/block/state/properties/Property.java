// Stand-in for Minecraft's block state Property (not the real game): a named state value with a fixed set of allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /** The allowed values; the first one is a block's default unless the block picks another. */
    public abstract List<T> getPossibleValues();

    @Override
    public String toString() {
        // Only the name; the game's toString also lists the value class and allowed values.
        return this.name;
    }
}
