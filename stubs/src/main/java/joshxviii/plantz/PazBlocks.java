// Stand-in for Plantz's PazBlocks (not the real Plantz mod): the zen plant pot block.
package joshxviii.plantz;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public final class PazBlocks {
    public static final Block ZEN_PLANT_POT = Registry.register(BuiltInRegistries.BLOCK,
            ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("plantz", "zen_plant_pot")),
            new Block(Block.Properties.of()));

    private PazBlocks() {
    }

    /** Forces the registration above. */
    public static void init() {
    }
}
