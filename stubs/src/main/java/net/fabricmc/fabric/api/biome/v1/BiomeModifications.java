// Stand-in for Fabric API's BiomeModifications (not the real Fabric API): keeps added natural spawns and answers which may spawn in a biome.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

public final class BiomeModifications {
    /** One added spawn: the biomes it applies to, its category, type, weight and group size. */
    public record SpawnEntry(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
                             int weight, int minGroupSize, int maxGroupSize) {
    }

    private static final List<SpawnEntry> SPAWNS = new ArrayList<>();

    private BiomeModifications() {
    }

    /**
     * This stub only records the spawn, whereas Fabric API adds it to the spawn settings of the
     * matching biomes.
     */
    public static synchronized void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category,
                                             EntityType<?> type, int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnEntry(selector, category, type, weight, minGroupSize, maxGroupSize));
    }

    /** Every spawn added so far, in order. */
    public static synchronized List<SpawnEntry> getSpawns() {
        return List.copyOf(SPAWNS);
    }

    /** The spawns whose selector accepts the given biome. */
    public static synchronized List<SpawnEntry> spawnsIn(BiomeSelectionContext biome) {
        List<SpawnEntry> result = new ArrayList<>();
        for (SpawnEntry entry : SPAWNS) {
            if (entry.selector().test(biome)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** The spawns for a biome carrying exactly the given tags. */
    public static List<SpawnEntry> spawnsInBiomeWithTags(Collection<TagKey<Biome>> tags) {
        return spawnsIn(tags::contains);
    }

    /** The spawns for a biome by id, its tags read from the tag data on the class path. */
    public static List<SpawnEntry> spawnsInBiome(Identifier biomeId) {
        return spawnsIn(tag -> TagLoader.isInTag(tag, biomeId));
    }
}
