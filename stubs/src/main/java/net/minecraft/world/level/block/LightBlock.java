// Stand-in for Minecraft's LightBlock (not the real game): the invisible block that gives off light of its LEVEL (0..15).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    public LightBlock(Block.Properties properties) {
        super(properties, LEVEL);
        this.registerDefaultState(this.defaultBlockState().setValue(LEVEL, 15));
    }
}
