// Stand-in for Minecraft's BlockState (not the real game): a block with its property values; one shared instance per combination.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** Made by {@link Block} only, which keeps one instance per combination of values. */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    public Block getBlock() {
        return this.block;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    /** True when the tag data lists this block's id. */
    public boolean is(TagKey<Block> tag) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this.block);
        return id != null && BuiltInRegistries.BLOCK.key().equals(tag.registry()) && TagLoader.isInTag(tag, id);
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    /** A full block for blocks with collision, else empty. */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return this.block.hasCollision() ? Shapes.block() : Shapes.empty();
    }

    /** Throws IllegalArgumentException when this block has no such property. */
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.block);
        }
        return (T) value;
    }

    /** The state with one value changed; throws IllegalArgumentException for an unknown property or a value it does not allow. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!this.values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.block);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.block);
        }
        return this.block.stateWith(this.values, property, value);
    }

    @Override
    public String toString() {
        // Values print as a map, {level=15}, where the game writes [level=15].
        return this.block + (this.values.isEmpty() ? "" : this.values.toString());
    }
}
