// Stand-in for Minecraft's DataComponents (not the real game): the item stack components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TypedEntityData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>(Identifier.withDefaultNamespace("custom_data"));
    public static final DataComponentType<TypedEntityData<EntityType<?>>> ENTITY_DATA = new DataComponentType<>(Identifier.withDefaultNamespace("entity_data"));

    private DataComponents() {
    }
}
