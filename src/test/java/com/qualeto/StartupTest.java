/*
 * Boots the game once, after deleting the config file, then checks what start-up registered. It
 * covers plant and projectile types, sun costs passed to PazConfig, default attributes, the seed
 * packet item and creative tab, natural spawns and a freeze hook. qualetoTypes filters the entity
 * registry by the qualeto namespace and a category: CREATURE holds the 26 plant types, MISC the 7
 * projectiles. Registry tests share the single boot from BeforeAll, while world tests each make a
 * fresh level.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.*;

import com.qualeto.k.FeatureFlags;
import com.qualeto.k.PlantzSettings;
import com.qualeto.k.SeedPacketItem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import joshxviii.plantz.PazConfig;
import joshxviii.plantz.entity.plant.WallNut;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the start-up registers, seen through the booted game. */
class StartupTest {
    private static Path config;

    @BeforeAll
    static void bootWithoutConfig() throws Exception {
        // The config sits under the loader's config folder. Deleting it before the boot means the
        // file check in startUpRunsThrough shows that start-up writes it anew.
        config = FabricLoader.getInstance().getConfigDir().resolve("qualeto/config.json");
        Files.deleteIfExists(config);
        Host.boot();
    }

    /**
     * Walks the whole entity registry, keeping the order of the registry.
     */
    private static List<EntityType<?>> qualetoTypes(MobCategory category) {
        List<EntityType<?>> types = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("qualeto") && type.getCategory() == category) {
                types.add(type);
            }
        }
        return types;
    }

    @Test
    void startUpRunsThrough() {
        assertTrue(FabricLoaderImpl.INSTANCE.getModIds().contains("qualeto"));
        assertTrue(FeatureFlags.isEnabled());
        assertTrue(Files.isRegularFile(config));
        // Counts spawn entries, not types, whose type is a qualeto plant.
        assertEquals(21, BiomeModifications.getSpawns().stream().filter(s -> qualetoTypes(MobCategory.CREATURE).contains(s.type())).count());
    }

    @Test
    void sunCostsHandedToPlantz() {
        for (EntityType<?> type : qualetoTypes(MobCategory.CREATURE)) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            // PazConfig must report the same cost that PlantzSettings gives for every plant.
            assertEquals(PlantzSettings.sunCost(id), PazConfig.INSTANCE.getSunCost(id), id.toString());
        }
        // Fixed values, so both sides cannot agree on a wrong cost.
        assertEquals(7, PazConfig.INSTANCE.getSunCost(QualeTo.TALL_NUT_ID));
        assertEquals(10, PazConfig.INSTANCE.getSunCost(QualeTo.GATTLINGPEA_ID));
    }

    @Test
    void entityTypesRegistered() {
        assertEquals(26, qualetoTypes(MobCategory.CREATURE).size());
        List<EntityType<?>> projectiles = qualetoTypes(MobCategory.MISC);
        assertEquals(Set.of("bee_needle", "starfruit_star", "dandelion_puff", "candy", "candy_shard", "card", "rocky_pea"),
                projectiles.stream().map(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).getPath()).collect(Collectors.toSet()));
        for (EntityType<?> type : projectiles) {
            // The tracking range is in chunks and the update interval in ticks.
            assertEquals(4, type.clientTrackingRange());
            assertEquals(10, type.updateInterval());
        }
    }

    @Test
    void nutVariantsAreWallNutsOfTheirType() {
        ServerLevel level = Host.world(true);
        // Each row pairs a nut type with its expected health: 70 for the tall nut, 25 for the
        // other two.
        Object[][] nuts = {{QualeTo.TALL_NUT, 70F}, {QualeTo.MURKADAMIA_NUT, 25F}, {QualeTo.PRIMAL_WALLNUT, 25F}};
        for (int i = 0; i < nuts.length; i++) {
            @SuppressWarnings("unchecked")
            EntityType<Mob> type = (EntityType<Mob>) nuts[i][0];
            float hp = (Float) nuts[i][1];
            // Planted 4 blocks apart along x, so the nuts don't share a block.
            Mob nut = Host.plant(level, Host.player(level), type, 4 * i, 0);
            assertInstanceOf(WallNut.class, nut);
            assertEquals(type, nut.getType());
            assertEquals(hp, nut.getMaxHealth());
            assertEquals(hp, nut.getHealth());
            // The bounding box keeps the type's height, so the WallNut class does not change it.
            assertEquals(type.getHeight(), nut.getBbHeight(), 1e-6);
            // Persistence is required, so the nut stays instead of despawning like a normal mob.
            assertTrue(nut.isPersistenceRequired());
        }
    }

    @Test
    void seedPacketItemRegistered() {
        assertInstanceOf(SeedPacketItem.class, BuiltInRegistries.ITEM.getValue(QualeTo.SEED_PACKET_ID));
        // Any registered plant type gives a stack of the single seed packet item.
        assertEquals(QualeTo.SEED_PACKET, SeedPacketItem.stackFor(QualeTo.ALOE).getItem());
    }

    @Test
    void defaultAttributes() {
        ServerLevel level = Host.world(true);
        // id: health, follow range, attack damage
        String table = "tall_nut 70 14 1.5, spikeweed 20 0 1, beeshooter 20 14 2, gattlingpea 20 14 2, starfruit 20 14 2,"
                + " murkadamia_nut 25 14 1.5, magic_shroom 20 14 2, plantern 20 0 0, dandelion 20 14 4, gloom_shroom 20 5 1.5,"
                + " marigold 20 0 0, zaptail 20 4 1.25, sweetpea 20 14 2, snapdragon 20 8 6, cold_snapdragon 20 7 0,"
                + " ghost_pepper 20 8 30, iceberg_lettuce 8 0 0, aloe 20 0 0, torchwood 20 0 0, primal_potatomine 20 0 180,"
                + " splitpea 20 14 2, electric_currant 20 5 5, primal_sunflower 20 0 0, primal_peashooter 20 14 2,"
                + " primal_wallnut 25 14 1.5, threepeater 20 14 2";
        // Rows split on a comma and space, fields on a space. For example, "ghost_pepper 20 8 30"
        // expects 20 health, 8 follow range and 30 attack damage.
        for (String row : table.split(", ")) {
            String[] v = row.split(" ");
            // The mob is created but not added to the level; only its attribute values are read.
            Mob mob = (Mob) BuiltInRegistries.ENTITY_TYPE.getValue(QualeTo.id(v[0])).create(level, EntitySpawnReason.COMMAND);
            assertEquals(Double.parseDouble(v[1]), mob.getAttributeValue(Attributes.MAX_HEALTH), v[0]);
            assertEquals(Double.parseDouble(v[2]), mob.getAttributeValue(Attributes.FOLLOW_RANGE), v[0]);
            assertEquals(Double.parseDouble(v[3]), mob.getAttributeValue(Attributes.ATTACK_DAMAGE), v[0]);
        }
    }

    @Test
    void creativeTabHoldsEveryPacket() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(QualeTo.id("qualeto_tab"));
        assertEquals("itemGroup.qualeto.qualeto_tab", tab.getDisplayName().getString());
        // The tab's icon is the tall nut packet.
        assertEquals(QualeTo.TALL_NUT, SeedPacketItem.typeFromStack(tab.getIconItem()));
        // The display items fill only once the contents are built.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        Set<EntityType<?>> types = new HashSet<>();
        for (ItemStack packet : tab.getDisplayItems()) {
            assertEquals(QualeTo.SEED_PACKET, packet.getItem());
            types.add(SeedPacketItem.typeFromStack(packet));
        }
        // 26 packets that map to a set equal to the 26 plant types means each type appears exactly
        // once.
        assertEquals(26, tab.getDisplayItems().size());
        assertEquals(new HashSet<>(qualetoTypes(MobCategory.CREATURE)), types);
    }

    @Test
    void naturalSpawnsInTaggedBiomesWherePlacementAllows() {
        // The peek calls check group sizes of 1 while the map is collected; toMap throws if one
        // type appears twice.
        Map<EntityType<?>, Integer> swamp = BiomeModifications.spawnsInBiome(Identifier.withDefaultNamespace("swamp")).stream()
                .peek(s -> assertEquals(1, s.minGroupSize()))
                .peek(s -> assertEquals(1, s.maxGroupSize()))
                .collect(Collectors.toMap(BiomeModifications.SpawnEntry::type, BiomeModifications.SpawnEntry::weight));
        assertEquals(Map.of(QualeTo.GHOST_PEPPER, 2, QualeTo.GLOOM_SHROOM, 3, QualeTo.PLANTERN, 4), swamp);
        for (EntityType<?> never : List.of(QualeTo.GATTLINGPEA, QualeTo.PRIMAL_POTATOMINE, QualeTo.PRIMAL_SUNFLOWER,
                QualeTo.PRIMAL_PEASHOOTER, QualeTo.PRIMAL_WALLNUT)) {
            assertTrue(BiomeModifications.getSpawns().stream().noneMatch(s -> s.type() == never));
        }

        ServerLevel level = Host.world(true);
        // Stone below the spawn position at (3,3) takes away its ground.
        level.setBlockAndUpdate(new BlockPos(3, 63, 3), Blocks.STONE.defaultBlockState());
        // Stone at y 65 fills the second block a Tall-nut needs above y 64.
        level.setBlockAndUpdate(new BlockPos(5, 65, 5), Blocks.STONE.defaultBlockState());
        // Grass is set under x 40 and x 49 so that only the distance to a plant decides these two
        // cases.
        level.setBlockAndUpdate(new BlockPos(40, 63, 0), Blocks.GRASS_BLOCK.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(49, 63, 0), Blocks.GRASS_BLOCK.defaultBlockState());
        assertTrue(spawnable(level, 0, 0), "grass below, free space, no plant near");
        assertFalse(spawnable(level, 3, 3), "stone below");
        assertFalse(spawnable(level, 5, 5), "a block in the Tall-nut's second block");
        // The Spikeweed stands at block 16, centre x 16.5. That is 23.5 blocks from x 40 and 32.5
        // from x 49, just beyond 32.
        Host.plant(level, Host.player(level), QualeTo.SPIKEWEED, 16, 0);
        assertFalse(spawnable(level, 40, 0), "a plant 23.5 blocks away");
        assertTrue(spawnable(level, 49, 0), "the plant is beyond 32 blocks");
    }

    private static boolean spawnable(ServerLevel level, int x, int z) {
        // Placement rules are checked for a Tall-nut at y 64 with the NATURAL reason.
        return SpawnPlacements.checkSpawnRules(QualeTo.TALL_NUT, level, EntitySpawnReason.NATURAL, new BlockPos(x, 64, z), level.getRandom());
    }

    @Test
    void freezeHookHoldsTheFrozenMobAcrossTicks() {
        ServerLevel level = Host.world(true);
        // The zombie stands in the same block as the iceberg lettuce.
        Host.plant(level, Host.player(level), QualeTo.ICEBERG_LETTUCE, 0, 0);
        var zombie = Host.zombie(level, 0.5, 0.5);
        assertEquals(0, zombie.getTicksFrozen());
        for (int tick = 1; tick <= 100; tick++) {
            // The level is ticked directly. From the very first tick onward, the frozen count must
            // be held at the freeze threshold, neither falling back nor climbing past it.
            level.tick();
            assertEquals(zombie.getTicksRequiredToFreeze(), zombie.getTicksFrozen(), "tick " + tick);
        }
    }
}
