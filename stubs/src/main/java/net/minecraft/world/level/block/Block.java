// Stand-in for Minecraft's Block (not the real game): a block type with or without collision and its block states.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Makes block states on first request from properties given to the constructor and caches them,
 * whereas the game builds every combination up front from createBlockStateDefinition; Properties
 * here hold only collision.
 */
public class Block {
    private final boolean hasCollision;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(Block.Properties properties) {
        this(properties, new Property<?>[0]);
    }

    /** A block whose states carry these properties; the default state takes each one's first value. */
    protected Block(Block.Properties properties, Property<?>... stateProperties) {
        this.hasCollision = properties.hasCollision;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : stateProperties) {
            values.put(property, property.getPossibleValues().get(0));
        }
        this.defaultState = this.intern(values);
    }

    public final BlockState defaultBlockState() {
        return this.defaultState;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public boolean hasCollision() {
        return this.hasCollision;
    }

    /** Used by {@link BlockState#setValue}: the shared state with one value replaced. */
    public final BlockState stateWith(Map<Property<?>, Comparable<?>> values, Property<?> property, Comparable<?> value) {
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return this.intern(changed);
    }

    private synchronized BlockState intern(Map<Property<?>, Comparable<?>> values) {
        return this.states.computeIfAbsent(values, key -> new BlockState(this, key));
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id.toString()) + "}";
    }

    public static class Properties {
        private boolean hasCollision = true;

        private Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollision() {
            this.hasCollision = false;
            return this;
        }
    }
}
