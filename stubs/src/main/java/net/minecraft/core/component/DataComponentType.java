// Stand-in for Minecraft's DataComponentType (not the real game): the typed key of an item stack component.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
    private final Identifier id;

    public DataComponentType(Identifier id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
