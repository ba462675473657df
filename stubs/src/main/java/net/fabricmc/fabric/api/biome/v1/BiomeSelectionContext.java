// Stand-in for Fabric API's BiomeSelectionContext (not the real Fabric API): the biome a spawn selector is asked about.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface BiomeSelectionContext {
    /**
     * This stub offers only tags, whereas Fabric's context also gives the biome's key and entry.
     */
    boolean hasTag(TagKey<Biome> tag);
}
