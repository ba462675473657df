// Stand-in for Minecraft's Blocks (not the real game): the game's blocks the mod and host use, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers seven blocks; air and suspicious sand are plain blocks, whereas the game makes them an
 * AirBlock and a BrushableBlock.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().noCollision()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    public static final Block SAND = register("sand", new Block(Block.Properties.of()));
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", new Block(Block.Properties.of()));
    public static final Block LIGHT = register("light", new LightBlock(Block.Properties.of().noCollision()));

    private Blocks() {
    }

    private static <B extends Block> B register(String name, B block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)), block);
    }
}
