// Stand-in for Minecraft's Biome (not the real game): only a type; a biome is named by its id as ResourceKey.create(Registries.BIOME, id), and its tags are asked through TagLoader.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {
    }
}
