/*
 * Registers a set of plant mobs, their projectiles and one seed packet item, then wires them into
 * default attributes, a creative tab, biome-tag-driven natural spawns, sun costs and a per-level
 * server tick. Entity types and the item are created by static field initializers when the class
 * loads, so they exist before onInitialize runs, and onInitialize then performs the remaining
 * steps in a fixed order. Three wall-nut-style types are built by instantiating an external
 * WallNut class found by name and retyping it to this mod's type. Sun costs and the tick hook are
 * also reached through reflection and give up quietly when their targets are missing. Natural
 * spawns pass through checkPlantSpawnRules, which needs plantable ground, free headroom and no
 * living tagged plant within 32 blocks.
 */
package com.qualeto;

import com.qualeto.i.SpawnPlacementsAccessor;
import com.qualeto.j.DisplayItemsHelper;
import com.qualeto.k.SmokePlant;
import com.qualeto.k.FreezeMinePlant;
import com.qualeto.k.CardShooterPlant;
import com.qualeto.k.MarigoldPlant;
import com.qualeto.k.LightPlant;
import com.qualeto.k.PeaShooterPlant;
import com.qualeto.k.ExplodingPlant;
import com.qualeto.k.SunProducerPlant;
import com.qualeto.k.Pea;
import com.qualeto.k.FireBreatherPlant;
import com.qualeto.k.CactusPlant;
import com.qualeto.k.TwinShooterPlant;
import com.qualeto.k.FiveStarShooterPlant;
import com.qualeto.k.StarProjectile;
import com.qualeto.k.CandyLobberPlant;
import com.qualeto.k.ThreepeaterPlant;
import com.qualeto.k.TorchwoodPlant;
import com.qualeto.k.ZaptailPlant;
import com.qualeto.k.Freezing;
import com.qualeto.k.FeatureFlags;
import com.qualeto.k.SeedPacketItem;
import com.qualeto.k.AloePlant;
import com.qualeto.k.NeedleProjectile;
import com.qualeto.k.NeedlePlant;
import com.qualeto.k.CandyProjectile;
import com.qualeto.k.CandyShardProjectile;
import com.qualeto.k.CardProjectile;
import com.qualeto.k.ColdSnapdragonPlant;
import com.qualeto.k.DandelionPlant;
import com.qualeto.k.DandelionPuffProjectile;
import com.qualeto.k.ElectricCurrantEntity;
import com.qualeto.k.GattlingPeaPlant;
import com.qualeto.k.GhostPepperEntity;
import com.qualeto.k.PlantzSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Fabric entry point; every field is static final, so the class keeps no mutable state of its own,
 * and onInitialize is its only instance method.
 */
public final class QualeTo implements ModInitializer {
    /**
     * Namespace for every Identifier built by id(); it is a compile-time constant, so id() works
     * from the static field initializers below whatever their order.
     */
    public static final String MOD_ID = "qualeto";
    /**
     * Identifiers of the 26 plant types; each is the entity registry key and the sun-cost key in
     * registerPlantzSunCosts, and its path equals the string typed out separately in the matching
     * seed packet stack method, so a rename has to touch both places.
     */
    public static final Identifier TALL_NUT_ID = id("tall_nut");
    public static final Identifier SPIKEWEED_ID = id("spikeweed");
    public static final Identifier BEESHOOTER_ID = id("beeshooter");
    public static final Identifier GATTLINGPEA_ID = id("gattlingpea");
    public static final Identifier STARFRUIT_ID = id("starfruit");
    public static final Identifier MURKADAMIA_NUT_ID = id("murkadamia_nut");
    public static final Identifier MAGIC_SHROOM_ID = id("magic_shroom");
    public static final Identifier PLANTERN_ID = id("plantern");
    public static final Identifier DANDELION_ID = id("dandelion");
    public static final Identifier GLOOM_SHROOM_ID = id("gloom_shroom");
    public static final Identifier MARIGOLD_ID = id("marigold");
    public static final Identifier ZAPTAIL_ID = id("zaptail");
    public static final Identifier SWEETPEA_ID = id("sweetpea");
    public static final Identifier SNAPDRAGON_ID = id("snapdragon");
    public static final Identifier COLD_SNAPDRAGON_ID = id("cold_snapdragon");
    public static final Identifier GHOST_PEPPER_ID = id("ghost_pepper");
    public static final Identifier ICEBERG_LETTUCE_ID = id("iceberg_lettuce");
    public static final Identifier ALOE_ID = id("aloe");
    public static final Identifier TORCHWOOD_ID = id("torchwood");
    public static final Identifier PRIMAL_POTATOMINE_ID = id("primal_potatomine");
    public static final Identifier SPLITPEA_ID = id("splitpea");
    public static final Identifier ELECTRIC_CURRANT_ID = id("electric_currant");
    public static final Identifier PRIMAL_SUNFLOWER_ID = id("primal_sunflower");
    public static final Identifier PRIMAL_PEASHOOTER_ID = id("primal_peashooter");
    public static final Identifier PRIMAL_WALLNUT_ID = id("primal_wallnut");
    public static final Identifier THREEPEATER_ID = id("threepeater");
    /**
     * Identifiers of the seven projectile types; they get MISC entity types below but no
     * attributes, spawn, sun cost or tab entry from this class.
     */
    public static final Identifier BEE_NEEDLE_ID = id("bee_needle");
    public static final Identifier STARFRUIT_STAR_ID = id("starfruit_star");
    public static final Identifier DANDELION_PUFF_ID = id("dandelion_puff");
    public static final Identifier CANDY_ID = id("candy");
    public static final Identifier CANDY_SHARD_ID = id("candy_shard");
    public static final Identifier CARD_ID = id("card");
    public static final Identifier ROCKY_PEA_ID = id("rocky_pea");
    /**
     * Only one item is registered; the tab's per-plant entries all come from
     * SeedPacketItem.stackFor called with different path strings.
     */
    public static final Identifier SEED_PACKET_ID = id("seed_packet");
    /**
     * Creative tab key; the tab's title uses the translation key itemGroup.qualeto.qualeto_tab, so
     * language files must carry exactly that key.
     */
    private static final ResourceKey<CreativeModeTab> ALL_THE_PLANTS_TAB_KEY = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id("qualeto_tab"));
    /**
     * Block tag in the plantz namespace; checkPlantSpawnRules refuses any natural spawn whose
     * block below is not in it, so a biome with no tagged ground never spawns these plants even
     * when it carries the biome tag.
     */
    private static final TagKey<Block> PLANTABLE = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("plantz", "plantable"));
    /**
     * Each biome tag resolves through plantBiomeTag to qualeto:plant/has_<name>; data packs decide
     * which biomes are members, and registerPlantSpawn adds a spawn entry only to those members.
     */
    private static final TagKey<Biome> HAS_TALL_NUT = plantBiomeTag("has_tall_nut");
    private static final TagKey<Biome> HAS_SPIKEWEED = plantBiomeTag("has_spikeweed");
    private static final TagKey<Biome> HAS_BEESHOOTER = plantBiomeTag("has_beeshooter");
    private static final TagKey<Biome> HAS_GATTLINGPEA = plantBiomeTag("has_gattlingpea");
    private static final TagKey<Biome> HAS_STARFRUIT = plantBiomeTag("has_starfruit");
    private static final TagKey<Biome> HAS_MURKADAMIA_NUT = plantBiomeTag("has_murkadamia_nut");
    private static final TagKey<Biome> HAS_MAGIC_SHROOM = plantBiomeTag("has_magic_shroom");
    private static final TagKey<Biome> HAS_PLANTERN = plantBiomeTag("has_plantern");
    private static final TagKey<Biome> HAS_DANDELION = plantBiomeTag("has_dandelion");
    private static final TagKey<Biome> HAS_GLOOM_SHROOM = plantBiomeTag("has_gloom_shroom");
    private static final TagKey<Biome> HAS_MARIGOLD = plantBiomeTag("has_marigold");
    private static final TagKey<Biome> HAS_ZAPTAIL = plantBiomeTag("has_zaptail");
    private static final TagKey<Biome> HAS_SWEETPEA = plantBiomeTag("has_sweetpea");
    private static final TagKey<Biome> HAS_SNAPDRAGON = plantBiomeTag("has_snapdragon");
    private static final TagKey<Biome> HAS_COLD_SNAPDRAGON = plantBiomeTag("has_cold_snapdragon");
    private static final TagKey<Biome> HAS_GHOST_PEPPER = plantBiomeTag("has_ghost_pepper");
    private static final TagKey<Biome> HAS_ICEBERG_LETTUCE = plantBiomeTag("has_iceberg_lettuce");
    private static final TagKey<Biome> HAS_ALOE = plantBiomeTag("has_aloe");
    private static final TagKey<Biome> HAS_TORCHWOOD = plantBiomeTag("has_torchwood");
    private static final TagKey<Biome> HAS_PRIMAL_POTATOMINE = plantBiomeTag("has_primal_potatomine");
    private static final TagKey<Biome> HAS_SPLITPEA = plantBiomeTag("has_splitpea");
    private static final TagKey<Biome> HAS_ELECTRIC_CURRANT = plantBiomeTag("has_electric_currant");
    private static final TagKey<Biome> HAS_PRIMAL_SUNFLOWER = plantBiomeTag("has_primal_sunflower");
    private static final TagKey<Biome> HAS_PRIMAL_PEASHOOTER = plantBiomeTag("has_primal_peashooter");
    private static final TagKey<Biome> HAS_PRIMAL_WALLNUT = plantBiomeTag("has_primal_wallnut");
    private static final TagKey<Biome> HAS_THREEPEATER = plantBiomeTag("has_threepeater");
    /**
     * Entity-type tag in the plantz namespace; checkPlantSpawnRules counts living mobs whose type
     * carries it to keep naturally spawned plants apart.
     */
    private static final TagKey<EntityType<?>> PLANT = TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("plantz", "plant"));

    /**
     * The generic is plain Mob because createTallWallnut returns an instance of a class loaded by
     * name. createWallNutVariant reapplies this 1.0 by 2.0 size to the mob's bounding box, and the
     * 2.0 height makes checkPlantSpawnRules demand two empty blocks above the spawn position.
     */
    public static final EntityType<Mob> TALL_NUT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, TALL_NUT_ID),
            EntityType.Builder.of(QualeTo::createTallWallnut, MobCategory.CREATURE)
                    .sized(1.0F, 2.0F)
                    .eyeHeight(1.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, TALL_NUT_ID))
    );

    /**
     * sized takes width then height; the height also sets how many blocks checkPlantSpawnRules
     * checks for headroom, here ceil(0.35) = 1.
     */
    public static final EntityType<CactusPlant> SPIKEWEED = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, SPIKEWEED_ID),
            EntityType.Builder.of(CactusPlant::new, MobCategory.CREATURE)
                    .sized(0.95F, 0.35F)
                    .eyeHeight(0.15F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, SPIKEWEED_ID))
    );

    public static final EntityType<NeedlePlant> BEESHOOTER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, BEESHOOTER_ID),
            EntityType.Builder.of(NeedlePlant::new, MobCategory.CREATURE)
                    .sized(0.9F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, BEESHOOTER_ID))
    );

    public static final EntityType<GattlingPeaPlant> GATTLINGPEA = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, GATTLINGPEA_ID),
            EntityType.Builder.of(GattlingPeaPlant::new, MobCategory.CREATURE)
                    .sized(0.95F, 1.05F)
                    .eyeHeight(0.8F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, GATTLINGPEA_ID))
    );

    public static final EntityType<FiveStarShooterPlant> STARFRUIT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, STARFRUIT_ID),
            EntityType.Builder.of(FiveStarShooterPlant::new, MobCategory.CREATURE)
                    .sized(0.9F, 0.8F)
                    .eyeHeight(0.45F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, STARFRUIT_ID))
    );

    /**
     * Shares the reflective WallNut path with TALL_NUT; a height of 1.0 means one block of
     * headroom is checked at spawn.
     */
    public static final EntityType<Mob> MURKADAMIA_NUT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, MURKADAMIA_NUT_ID),
            EntityType.Builder.of(QualeTo::createMurkadamiaNut, MobCategory.CREATURE)
                    .sized(0.95F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, MURKADAMIA_NUT_ID))
    );

    public static final EntityType<CardShooterPlant> MAGIC_SHROOM = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, MAGIC_SHROOM_ID),
            EntityType.Builder.of(CardShooterPlant::new, MobCategory.CREATURE)
                    .sized(0.9F, 0.9F)
                    .eyeHeight(0.65F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, MAGIC_SHROOM_ID))
    );

    public static final EntityType<LightPlant> PLANTERN = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, PLANTERN_ID),
            EntityType.Builder.of(LightPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, PLANTERN_ID))
    );

    public static final EntityType<DandelionPlant> DANDELION = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, DANDELION_ID),
            EntityType.Builder.of(DandelionPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, DANDELION_ID))
    );

    public static final EntityType<SmokePlant> GLOOM_SHROOM = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, GLOOM_SHROOM_ID),
            EntityType.Builder.of(SmokePlant::new, MobCategory.CREATURE)
                    .sized(0.9F, 0.9F)
                    .eyeHeight(0.65F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, GLOOM_SHROOM_ID))
    );

    public static final EntityType<MarigoldPlant> MARIGOLD = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, MARIGOLD_ID),
            EntityType.Builder.of(MarigoldPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, MARIGOLD_ID))
    );

    public static final EntityType<ZaptailPlant> ZAPTAIL = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, ZAPTAIL_ID),
            EntityType.Builder.of(ZaptailPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, ZAPTAIL_ID))
    );

    public static final EntityType<CandyLobberPlant> SWEETPEA = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, SWEETPEA_ID),
            EntityType.Builder.of(CandyLobberPlant::new, MobCategory.CREATURE)
                    .sized(0.9F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, SWEETPEA_ID))
    );

    public static final EntityType<FireBreatherPlant> SNAPDRAGON = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, SNAPDRAGON_ID),
            EntityType.Builder.of(FireBreatherPlant::new, MobCategory.CREATURE)
                    .sized(0.95F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, SNAPDRAGON_ID))
    );

    public static final EntityType<ColdSnapdragonPlant> COLD_SNAPDRAGON = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, COLD_SNAPDRAGON_ID),
            EntityType.Builder.of(ColdSnapdragonPlant::new, MobCategory.CREATURE)
                    .sized(0.95F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, COLD_SNAPDRAGON_ID))
    );

    public static final EntityType<GhostPepperEntity> GHOST_PEPPER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, GHOST_PEPPER_ID),
            EntityType.Builder.of(GhostPepperEntity::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.7F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, GHOST_PEPPER_ID))
    );

    /**
     * Height 0.65 rounds up to one block of required headroom in checkPlantSpawnRules.
     */
    public static final EntityType<FreezeMinePlant> ICEBERG_LETTUCE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, ICEBERG_LETTUCE_ID),
            EntityType.Builder.of(FreezeMinePlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 0.65F)
                    .eyeHeight(0.35F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, ICEBERG_LETTUCE_ID))
    );

    public static final EntityType<AloePlant> ALOE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, ALOE_ID),
            EntityType.Builder.of(AloePlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, ALOE_ID))
    );

    public static final EntityType<TorchwoodPlant> TORCHWOOD = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, TORCHWOOD_ID),
            EntityType.Builder.of(TorchwoodPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.7F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, TORCHWOOD_ID))
    );

    public static final EntityType<ExplodingPlant> PRIMAL_POTATOMINE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_POTATOMINE_ID),
            EntityType.Builder.of(ExplodingPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 0.65F)
                    .eyeHeight(0.35F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_POTATOMINE_ID))
    );

    public static final EntityType<TwinShooterPlant> SPLITPEA = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, SPLITPEA_ID),
            EntityType.Builder.of(TwinShooterPlant::new, MobCategory.CREATURE)
                    .sized(0.95F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, SPLITPEA_ID))
    );

    public static final EntityType<ElectricCurrantEntity> ELECTRIC_CURRANT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, ELECTRIC_CURRANT_ID),
            EntityType.Builder.of(ElectricCurrantEntity::new, MobCategory.CREATURE)
                    .sized(0.85F, 0.9F)
                    .eyeHeight(0.55F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, ELECTRIC_CURRANT_ID))
    );

    public static final EntityType<SunProducerPlant> PRIMAL_SUNFLOWER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_SUNFLOWER_ID),
            EntityType.Builder.of(SunProducerPlant::new, MobCategory.CREATURE)
                    .sized(0.85F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_SUNFLOWER_ID))
    );

    public static final EntityType<PeaShooterPlant> PRIMAL_PEASHOOTER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_PEASHOOTER_ID),
            EntityType.Builder.of(PeaShooterPlant::new, MobCategory.CREATURE)
                    .sized(0.9F, 1.0F)
                    .eyeHeight(0.75F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_PEASHOOTER_ID))
    );

    /**
     * Third type built through createWallNutVariant; its height of 1.1 rounds up to two blocks of
     * headroom in checkPlantSpawnRules, although the mob is barely taller than one block.
     */
    public static final EntityType<Mob> PRIMAL_WALLNUT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_WALLNUT_ID),
            EntityType.Builder.of(QualeTo::createPrimalWallnut, MobCategory.CREATURE)
                    .sized(1.0F, 1.1F)
                    .eyeHeight(0.85F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, PRIMAL_WALLNUT_ID))
    );

    /**
     * The tallest plant after TALL_NUT; height 1.2 rounds up to two blocks of headroom in
     * checkPlantSpawnRules.
     */
    public static final EntityType<ThreepeaterPlant> THREEPEATER = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, THREEPEATER_ID),
            EntityType.Builder.of(ThreepeaterPlant::new, MobCategory.CREATURE)
                    .sized(0.95F, 1.2F)
                    .eyeHeight(0.9F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, THREEPEATER_ID))
    );

    /**
     * Projectile types use MISC and set clientTrackingRange and updateInterval explicitly, while
     * the plant types above keep the builder's defaults for both.
     */
    public static final EntityType<NeedleProjectile> BEE_NEEDLE = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, BEE_NEEDLE_ID),
            EntityType.Builder.<NeedleProjectile>of(NeedleProjectile::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, BEE_NEEDLE_ID))
    );

    public static final EntityType<StarProjectile> STARFRUIT_STAR = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, STARFRUIT_STAR_ID),
            EntityType.Builder.<StarProjectile>of(StarProjectile::new, MobCategory.MISC)
                    .sized(0.3F, 0.3F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, STARFRUIT_STAR_ID))
    );

    public static final EntityType<DandelionPuffProjectile> DANDELION_PUFF = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, DANDELION_PUFF_ID),
            EntityType.Builder.<DandelionPuffProjectile>of(DandelionPuffProjectile::new, MobCategory.MISC)
                    .sized(0.3F, 0.3F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, DANDELION_PUFF_ID))
    );

    public static final EntityType<CandyProjectile> CANDY = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, CANDY_ID),
            EntityType.Builder.<CandyProjectile>of(CandyProjectile::new, MobCategory.MISC)
                    .sized(0.3F, 0.3F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, CANDY_ID))
    );

    public static final EntityType<CandyShardProjectile> CANDY_SHARD = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, CANDY_SHARD_ID),
            EntityType.Builder.<CandyShardProjectile>of(CandyShardProjectile::new, MobCategory.MISC)
                    .sized(0.2F, 0.2F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, CANDY_SHARD_ID))
    );

    public static final EntityType<CardProjectile> CARD = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, CARD_ID),
            EntityType.Builder.<CardProjectile>of(CardProjectile::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, CARD_ID))
    );

    public static final EntityType<Pea> ROCKY_PEA = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            ResourceKey.create(Registries.ENTITY_TYPE, ROCKY_PEA_ID),
            EntityType.Builder.<Pea>of(Pea::new, MobCategory.MISC)
                    .sized(0.3F, 0.3F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, ROCKY_PEA_ID))
    );

    /**
     * Registered at class load; setId receives the same ResourceKey that the registration uses, so
     * the properties and the registry entry name one key.
     */
    public static final Item SEED_PACKET = Registry.register(
            BuiltInRegistries.ITEM,
            ResourceKey.create(Registries.ITEM, SEED_PACKET_ID),
            new SeedPacketItem(new Item.Properties().setId(
                    ResourceKey.create(Registries.ITEM, SEED_PACKET_ID))));

    /**
     * Builds an identifier in this mod's namespace; for example id("aloe") gives qualeto:aloe and
     * id("plant/has_aloe") gives qualeto:plant/has_aloe.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Steps run in a fixed order: the server check first, settings before sun costs, default
     * attributes for all 26 plant types, then the creative tab, natural spawns, and the tick hook
     * last.
     */
    @Override
    public void onInitialize() {
        // Any exception from this check propagates out of onInitialize, so none of the
        // registrations below take place.
        FeatureFlags.verifyDedicatedServerOrThrow();
        // Called before registerPlantzSunCosts, which reads PlantzSettings.sunCost for each of the
        // 26 plant ids.
        PlantzSettings.loadOrCreate();
        registerPlantzSunCosts();
        // Several attribute factories serve more than one type, so editing a shared factory
        // changes every type registered with it; the three wall-nut-style types each have their
        // own factory.
        FabricDefaultAttributeRegistry.register(TALL_NUT, createTallNutAttributes());
        FabricDefaultAttributeRegistry.register(SPIKEWEED, createSpikeweedAttributes());
        FabricDefaultAttributeRegistry.register(BEESHOOTER, createBeeShooterAttributes());
        FabricDefaultAttributeRegistry.register(GATTLINGPEA, createBeeShooterAttributes());
        FabricDefaultAttributeRegistry.register(STARFRUIT, createBeeShooterAttributes());
        FabricDefaultAttributeRegistry.register(MURKADAMIA_NUT, createMurkadamiaNutAttributes());
        FabricDefaultAttributeRegistry.register(MAGIC_SHROOM, createBeeShooterAttributes());
        FabricDefaultAttributeRegistry.register(PLANTERN, createPlanternAttributes());
        FabricDefaultAttributeRegistry.register(DANDELION, createDandelionAttributes());
        FabricDefaultAttributeRegistry.register(GLOOM_SHROOM, createGloomShroomAttributes());
        FabricDefaultAttributeRegistry.register(MARIGOLD, createPlanternAttributes());
        FabricDefaultAttributeRegistry.register(ZAPTAIL, createZaptailAttributes());
        FabricDefaultAttributeRegistry.register(SWEETPEA, createSweetPeaAttributes());
        FabricDefaultAttributeRegistry.register(SNAPDRAGON, createSnapdragonAttributes());
        FabricDefaultAttributeRegistry.register(COLD_SNAPDRAGON, createColdSnapdragonAttributes());
        FabricDefaultAttributeRegistry.register(GHOST_PEPPER, createGhostPepperAttributes());
        FabricDefaultAttributeRegistry.register(ICEBERG_LETTUCE, createIcebergLettuceAttributes());
        FabricDefaultAttributeRegistry.register(ALOE, createPlanternAttributes());
        FabricDefaultAttributeRegistry.register(TORCHWOOD, createPlanternAttributes());
        FabricDefaultAttributeRegistry.register(PRIMAL_POTATOMINE, createPrimalPotatoMineAttributes());
        FabricDefaultAttributeRegistry.register(SPLITPEA, createSweetPeaAttributes());
        FabricDefaultAttributeRegistry.register(ELECTRIC_CURRANT, createElectricCurrantAttributes());
        FabricDefaultAttributeRegistry.register(PRIMAL_SUNFLOWER, createPlanternAttributes());
        FabricDefaultAttributeRegistry.register(PRIMAL_PEASHOOTER, createPrimalPeashooterAttributes());
        FabricDefaultAttributeRegistry.register(PRIMAL_WALLNUT, createWallnutAttributes());
        FabricDefaultAttributeRegistry.register(THREEPEATER, createSweetPeaAttributes());
        // The tab's supplier methods are only referenced here; the stacks are produced when the
        // game asks the tab for its icon and contents.
        registerCreativeTab();
        // Weights are relative within a biome's AMBIENT spawn list: in a biome tagged only for
        // TALL_NUT (5) and GHOST_PEPPER (2), a chosen entry is the Tall-nut type 5 times in 7.
        // GATTLINGPEA and the four PRIMAL types are not passed here, so this method gives them no
        // natural spawn.
        registerPlantSpawn(TALL_NUT, HAS_TALL_NUT, 5);
        registerPlantSpawn(SPIKEWEED, HAS_SPIKEWEED, 6);
        registerPlantSpawn(BEESHOOTER, HAS_BEESHOOTER, 6);
        registerPlantSpawn(STARFRUIT, HAS_STARFRUIT, 4);
        registerPlantSpawn(MURKADAMIA_NUT, HAS_MURKADAMIA_NUT, 4);
        registerPlantSpawn(MAGIC_SHROOM, HAS_MAGIC_SHROOM, 4);
        registerPlantSpawn(PLANTERN, HAS_PLANTERN, 4);
        registerPlantSpawn(DANDELION, HAS_DANDELION, 4);
        registerPlantSpawn(GLOOM_SHROOM, HAS_GLOOM_SHROOM, 3);
        registerPlantSpawn(MARIGOLD, HAS_MARIGOLD, 5);
        registerPlantSpawn(ZAPTAIL, HAS_ZAPTAIL, 4);
        registerPlantSpawn(SWEETPEA, HAS_SWEETPEA, 4);
        registerPlantSpawn(SNAPDRAGON, HAS_SNAPDRAGON, 4);
        registerPlantSpawn(COLD_SNAPDRAGON, HAS_COLD_SNAPDRAGON, 3);
        registerPlantSpawn(GHOST_PEPPER, HAS_GHOST_PEPPER, 2);
        registerPlantSpawn(ICEBERG_LETTUCE, HAS_ICEBERG_LETTUCE, 4);
        registerPlantSpawn(ALOE, HAS_ALOE, 4);
        registerPlantSpawn(TORCHWOOD, HAS_TORCHWOOD, 3);
        registerPlantSpawn(SPLITPEA, HAS_SPLITPEA, 4);
        registerPlantSpawn(ELECTRIC_CURRANT, HAS_ELECTRIC_CURRANT, 3);
        registerPlantSpawn(THREEPEATER, HAS_THREEPEATER, 3);
        // Runs last; it swallows its own reflective failures, so a missing tick event class never
        // stops initialization.
        registerFreezeVisualTick();
    }

    /**
     * Places the tab in the bottom row, column 1, with the Tall-nut packet as its icon. The 26
     * suppliers are handed to DisplayItemsHelper.displayItems in this order, one for each plant
     * id.
     */
    private static void registerCreativeTab() {
        Registry.register(
                BuiltInRegistries.CREATIVE_MODE_TAB,
                ALL_THE_PLANTS_TAB_KEY,
                CreativeModeTab.builder(CreativeModeTab.Row.BOTTOM, 1)
                        .title(Component.translatable("itemGroup.qualeto.qualeto_tab"))
                        .icon(QualeTo::tallWallnutSeedPacketStack)
                        .displayItems(DisplayItemsHelper.displayItems(
                                QualeTo::tallWallnutSeedPacketStack,
                                QualeTo::spikeweedSeedPacketStack,
                                QualeTo::beeShooterSeedPacketStack,
                                QualeTo::gatlingPeaSeedPacketStack,
                                QualeTo::starfruitSeedPacketStack,
                                QualeTo::murkadamiaNutSeedPacketStack,
                                QualeTo::magicShroomSeedPacketStack,
                                QualeTo::planternSeedPacketStack,
                                QualeTo::dandelionSeedPacketStack,
                                QualeTo::gloomShroomSeedPacketStack,
                                QualeTo::marigoldSeedPacketStack,
                                QualeTo::zaptailSeedPacketStack,
                                QualeTo::sweetPeaSeedPacketStack,
                                QualeTo::snapdragonSeedPacketStack,
                                QualeTo::coldSnapdragonSeedPacketStack,
                                QualeTo::ghostPepperSeedPacketStack,
                                QualeTo::icebergLettuceSeedPacketStack,
                                QualeTo::aloeSeedPacketStack,
                                QualeTo::torchwoodSeedPacketStack,
                                QualeTo::primalPotatoMineSeedPacketStack,
                                QualeTo::splitPeaSeedPacketStack,
                                QualeTo::electricCurrantSeedPacketStack,
                                QualeTo::primalSunflowerSeedPacketStack,
                                QualeTo::primalPeashooterSeedPacketStack,
                                QualeTo::primalWallnutSeedPacketStack,
                                QualeTo::threepeaterSeedPacketStack))
                        .build()
        );
    }

    /**
     * Hooks Freezing.serverTick onto the end of server level ticks by finding the tick event class
     * and its listener interface through reflection, so this class has no compile-time link to
     * that lifecycle API. END_LEVEL_TICK is tried before END_WORLD_TICK, and the first event that
     * offers a usable register method gets exactly one proxy listener before the method returns.
     * When the event class does not load, nothing is hooked and no error is raised.
     */
    private static void registerFreezeVisualTick() {
        // Any reflective failure other than a missing field, including one thrown while
        // registering, reaches the outer catch and ends the method without trying further names.
        try {
            // The class is looked up by its fully qualified name; if it cannot be loaded, the
            // outer catch returns quietly.
            Class<?> tickEvents = Class.forName("net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents");
            for (String eventName : new String[]{"END_LEVEL_TICK", "END_WORLD_TICK"}) {
                try {
                    // getField finds only public fields; a missing name throws
                    // NoSuchFieldException, which the inner catch turns into a move to the next
                    // name.
                    Field field = tickEvents.getField(eventName);
                    // The event objects are static fields, so get takes null as its receiver.
                    Object event = field.get(null);
                    // getMethods lists the public methods of the event's runtime class, inherited
                    // ones included; the checks below keep only a one-argument register.
                    for (Method method : event.getClass().getMethods()) {
                        // The listener type is the event field's type argument (Event<Listener>),
                        // since register's parameter is erased; only an interface can take a
                        // dynamic proxy, so overloads or non-interface listener types are skipped.
                        if (!method.getName().equals("register") || method.getParameterCount() != 1) {
                            continue;
                        }
                        // When the field's generic type carries no class argument, the erased
                        // parameter type of register is used instead.
                        Class<?> listenerType = field.getGenericType() instanceof ParameterizedType type
                                && type.getActualTypeArguments()[0] instanceof Class<?> argument
                                ? argument : method.getParameterTypes()[0];
                        // Skipping here lets the loop try the other register methods, and then the
                        // other event name.
                        if (!listenerType.isInterface()) {
                            continue;
                        }
                        // A dynamic proxy implements the listener interface, so no class
                        // implementing it has to exist at compile time; every call on the proxy
                        // goes to the handler below.
                        Object listener = Proxy.newProxyInstance(
                                listenerType.getClassLoader(),
                                new Class<?>[]{listenerType},
                                (proxy, proxyMethod, args) -> {
                                    // Object methods are forwarded instead of answered with null,
                                    // because a null return for hashCode's int result would fail
                                    // on unboxing.
                                    if (proxyMethod.getDeclaringClass() == Object.class) {
                                        return proxyMethod.invoke(objectMethodReceiver(), args);
                                    }
                                    // The level is read from the first argument; calls whose first
                                    // argument is missing or is not a ServerLevel do nothing.
                                    if (args != null && args.length > 0 && args[0] instanceof ServerLevel level) {
                                        // Runs once for each ServerLevel the event reports at the
                                        // end of its tick.
                                        Freezing.serverTick(level);
                                    }
                                    // Returning null suits a listener method declared void, which
                                    // this handler expects.
                                    return null;
                                }
                        );
                        // After a successful register call the return leaves both loops, so
                        // END_WORLD_TICK is only tried when END_LEVEL_TICK is missing or has no
                        // usable register method.
                        method.invoke(event, listener);
                        return;
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    // Receiver for Object methods (equals, hashCode, toString) called on the tick listener proxy.
    private static Object objectMethodReceiver() {
        // Object methods are forwarded here with their original arguments, so the proxy's hashCode
        // and toString are those of QualeTo.class.
        return QualeTo.class;
    }

    /**
     * One supplier per plant for the creative tab; each passes a string equal to the path of its
     * *_ID constant, for example "tall_nut" for TALL_NUT_ID, typed out again rather than read from
     * the constant.
     */
    private static ItemStack tallWallnutSeedPacketStack() { return SeedPacketItem.stackFor("tall_nut"); }
    private static ItemStack spikeweedSeedPacketStack() { return SeedPacketItem.stackFor("spikeweed"); }
    private static ItemStack beeShooterSeedPacketStack() { return SeedPacketItem.stackFor("beeshooter"); }
    private static ItemStack gatlingPeaSeedPacketStack() { return SeedPacketItem.stackFor("gattlingpea"); }
    private static ItemStack starfruitSeedPacketStack() { return SeedPacketItem.stackFor("starfruit"); }
    private static ItemStack murkadamiaNutSeedPacketStack() { return SeedPacketItem.stackFor("murkadamia_nut"); }
    private static ItemStack magicShroomSeedPacketStack() { return SeedPacketItem.stackFor("magic_shroom"); }
    private static ItemStack planternSeedPacketStack() { return SeedPacketItem.stackFor("plantern"); }
    private static ItemStack dandelionSeedPacketStack() { return SeedPacketItem.stackFor("dandelion"); }
    private static ItemStack gloomShroomSeedPacketStack() { return SeedPacketItem.stackFor("gloom_shroom"); }
    private static ItemStack marigoldSeedPacketStack() { return SeedPacketItem.stackFor("marigold"); }
    private static ItemStack zaptailSeedPacketStack() { return SeedPacketItem.stackFor("zaptail"); }
    private static ItemStack sweetPeaSeedPacketStack() { return SeedPacketItem.stackFor("sweetpea"); }
    private static ItemStack snapdragonSeedPacketStack() { return SeedPacketItem.stackFor("snapdragon"); }
    private static ItemStack coldSnapdragonSeedPacketStack() { return SeedPacketItem.stackFor("cold_snapdragon"); }
    private static ItemStack ghostPepperSeedPacketStack() { return SeedPacketItem.stackFor("ghost_pepper"); }
    private static ItemStack icebergLettuceSeedPacketStack() { return SeedPacketItem.stackFor("iceberg_lettuce"); }
    private static ItemStack aloeSeedPacketStack() { return SeedPacketItem.stackFor("aloe"); }
    private static ItemStack torchwoodSeedPacketStack() { return SeedPacketItem.stackFor("torchwood"); }
    private static ItemStack primalPotatoMineSeedPacketStack() { return SeedPacketItem.stackFor("primal_potatomine"); }
    private static ItemStack splitPeaSeedPacketStack() { return SeedPacketItem.stackFor("splitpea"); }
    private static ItemStack electricCurrantSeedPacketStack() { return SeedPacketItem.stackFor("electric_currant"); }
    private static ItemStack primalSunflowerSeedPacketStack() { return SeedPacketItem.stackFor("primal_sunflower"); }
    private static ItemStack primalPeashooterSeedPacketStack() { return SeedPacketItem.stackFor("primal_peashooter"); }
    private static ItemStack primalWallnutSeedPacketStack() { return SeedPacketItem.stackFor("primal_wallnut"); }
    private static ItemStack threepeaterSeedPacketStack() { return SeedPacketItem.stackFor("threepeater"); }

    /**
     * Biome tags live under this mod's namespace with a "plant/" prefix, e.g. "has_aloe" becomes
     * qualeto:plant/has_aloe.
     */
    private static TagKey<Biome> plantBiomeTag(String name) {
        return TagKey.create(Registries.BIOME, id("plant/" + name));
    }

    /**
     * Adds a single-mob natural spawn in the AMBIENT category for biomes carrying the tag, and
     * registers the ground placement rule through SpawnPlacementsAccessor so checkPlantSpawnRules
     * gates every attempt.
     */
    private static <T extends Mob> void registerPlantSpawn(
            EntityType<T> type,
            TagKey<Biome> biomeTag,
            int weight) {
        // Adds the entry to every biome whose tags include biomeTag, with the given weight and a
        // group size fixed at 1 minimum and 1 maximum.
        BiomeModifications.addSpawn(
                context -> context.hasTag(biomeTag),
                MobCategory.AMBIENT,
                type,
                weight,
                1,
                1
        );
        // ON_GROUND placement with the MOTION_BLOCKING_NO_LEAVES heightmap puts candidate
        // positions on the highest motion-blocking surface, ignoring leaves; each candidate must
        // then pass checkPlantSpawnRules.
        SpawnPlacementsAccessor.qualeto$register(
                type,
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                QualeTo::checkPlantSpawnRules
        );
    }

    /**
     * createWallNutVariant overwrites the MAX_HEALTH base value with 70.0, so a new Tall-nut ends
     * with this number even if createTallNutAttributes were changed; today both are 70.0.
     */
    private static Mob createTallWallnut(EntityType<Mob> type, Level level) {
        return createWallNutVariant(type, level, 70.0D, "Tall-nut");
    }

    /**
     * The 25.0 passed here overrides the MAX_HEALTH base from createMurkadamiaNutAttributes on
     * each new instance; both currently equal 25.0.
     */
    private static Mob createMurkadamiaNut(EntityType<Mob> type, Level level) {
        return createWallNutVariant(type, level, 25.0D, "Murkadamia Nut");
    }

    /**
     * The 25.0 passed here overrides the MAX_HEALTH base from createWallnutAttributes on each new
     * instance; both currently equal 25.0.
     */
    private static Mob createPrimalWallnut(EntityType<Mob> type, Level level) {
        return createWallNutVariant(type, level, 25.0D, "Primal Wall-nut");
    }

    /**
     * Builds a mob from an external WallNut class and then adjusts it to the given type: its type
     * field, persistence, dimensions, bounding box and health. Any reflective failure, including a
     * throw from the WallNut constructor wrapped as InvocationTargetException, becomes an
     * IllegalStateException that carries the variant name and propagates to whoever asked the
     * entity type for a new instance.
     */
    private static Mob createWallNutVariant(EntityType<Mob> type, Level level, double maxHealth, String name) {
        try {
            // The plural package name is tried first and the singular one second; findClass
            // rethrows the last ClassNotFoundException when neither loads.
            Class<?> wallNutClass = findClass(
                    "joshxviii.plantz.entity.plants.WallNut",
                    "joshxviii.plantz.entity.plant.WallNut"
            );
            // getConstructor finds only a public constructor whose parameters are exactly
            // (EntityType, Level); any other signature throws NoSuchMethodException.
            Constructor<?> ctor = wallNutClass.getConstructor(EntityType.class, Level.class);
            // The cast to Mob throws ClassCastException rather than a reflective exception if the
            // loaded class is not a Mob, and the catch below does not turn that into an
            // IllegalStateException.
            Mob mob = (Mob) ctor.newInstance(type, level);
            // Overwrites the entity's stored type with the given one, so the mob reports TALL_NUT,
            // MURKADAMIA_NUT or PRIMAL_WALLNUT instead of what the external constructor stored.
            forceEntityType(mob, type);
            // Persistent mobs are exempt from the normal despawning of mobs far from players.
            mob.setPersistenceRequired();
            // Dimensions are recomputed after the type change, and the box is then rebuilt from
            // the new type's size at the current position, for example 1.0 wide by 2.0 tall for
            // TALL_NUT.
            mob.refreshDimensions();
            mob.setBoundingBox(type.getDimensions().makeBoundingBox(mob.position()));
            // The MAX_HEALTH attribute can be absent when the type has no such default; the check
            // skips the base update in that case while setHealth still runs.
            if (mob.getAttribute(Attributes.MAX_HEALTH) != null) {
                mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
            }
            // setHealth clamps to the mob's current maximum, which after the line above equals
            // maxHealth, so the mob starts at full health.
            mob.setHealth((float) maxHealth);
            return mob;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + name + " from Plantz WallNut", e);
        }
    }

    /**
     * Replaces the EntityType stored in the Entity base class by scanning Entity's own declared
     * fields, so it works without knowing that field's name. Throws NoSuchFieldException when no
     * candidate exists, which createWallNutVariant turns into an IllegalStateException.
     */
    private static void forceEntityType(Mob mob, EntityType<?> type) throws ReflectiveOperationException {
        Field field = null;
        for (Field candidate : Entity.class.getDeclaredFields()) {
            // The match is on the exact declared type EntityType.class and skips static fields;
            // the first match wins, so Entity is expected to declare a single such instance field.
            if (candidate.getType() == EntityType.class && !Modifier.isStatic(candidate.getModifiers())) {
                field = candidate;
                break;
            }
        }
        if (field == null) {
            throw new NoSuchFieldException("EntityType field on Entity");
        }
        // setAccessible(true) permits the write whatever the field's access modifiers are,
        // including a final instance field.
        field.setAccessible(true);
        field.set(mob, type);
    }

    /**
     * Pushes a default sun cost for each of the 26 plant ids into a config class found by name, so
     * its absence does not stop loading. With a static putDefaultSunCost the receiver is null;
     * otherwise the public static INSTANCE field supplies it. All calls share one try, so the
     * first failure, including an exception thrown inside putDefaultSunCost and wrapped as
     * InvocationTargetException, skips the remaining ids while the ones already sent stay
     * registered.
     */
    private static void registerPlantzSunCosts() {
        try {
            Class<?> configClass = Class.forName("joshxviii.plantz.PazConfig");
            // getMethod needs a public method with parameters exactly (Identifier, int); an
            // Integer parameter or another order does not match and the whole step is abandoned.
            Method method = configClass.getMethod("putDefaultSunCost", Identifier.class, int.class);
            Object instance = Modifier.isStatic(method.getModifiers())
                    ? null
                    : configClass.getField("INSTANCE").get(null);
            registerPlantzSunCost(instance, method, TALL_NUT_ID);
            registerPlantzSunCost(instance, method, SPIKEWEED_ID);
            registerPlantzSunCost(instance, method, BEESHOOTER_ID);
            registerPlantzSunCost(instance, method, GATTLINGPEA_ID);
            registerPlantzSunCost(instance, method, STARFRUIT_ID);
            registerPlantzSunCost(instance, method, MURKADAMIA_NUT_ID);
            registerPlantzSunCost(instance, method, MAGIC_SHROOM_ID);
            registerPlantzSunCost(instance, method, PLANTERN_ID);
            registerPlantzSunCost(instance, method, DANDELION_ID);
            registerPlantzSunCost(instance, method, GLOOM_SHROOM_ID);
            registerPlantzSunCost(instance, method, MARIGOLD_ID);
            registerPlantzSunCost(instance, method, ZAPTAIL_ID);
            registerPlantzSunCost(instance, method, SWEETPEA_ID);
            registerPlantzSunCost(instance, method, SNAPDRAGON_ID);
            registerPlantzSunCost(instance, method, COLD_SNAPDRAGON_ID);
            registerPlantzSunCost(instance, method, GHOST_PEPPER_ID);
            registerPlantzSunCost(instance, method, ICEBERG_LETTUCE_ID);
            registerPlantzSunCost(instance, method, ALOE_ID);
            registerPlantzSunCost(instance, method, TORCHWOOD_ID);
            registerPlantzSunCost(instance, method, PRIMAL_POTATOMINE_ID);
            registerPlantzSunCost(instance, method, SPLITPEA_ID);
            registerPlantzSunCost(instance, method, ELECTRIC_CURRANT_ID);
            registerPlantzSunCost(instance, method, PRIMAL_SUNFLOWER_ID);
            registerPlantzSunCost(instance, method, PRIMAL_PEASHOOTER_ID);
            registerPlantzSunCost(instance, method, PRIMAL_WALLNUT_ID);
            registerPlantzSunCost(instance, method, THREEPEATER_ID);
        } catch (ReflectiveOperationException ignored) {
            // Plantz config class or method not available; sun costs are left unregistered.
        }
    }

    private static void registerPlantzSunCost(
            Object instance,
            Method method,
            Identifier plantId
    ) throws ReflectiveOperationException {
        // The cost comes from PlantzSettings.sunCost for this id; invoke boxes and unboxes it for
        // the int parameter and ignores instance when the method is static.
        method.invoke(instance, plantId, PlantzSettings.sunCost(plantId));
    }

    /**
     * Tries to build the Tall-nut attributes through an external PlantAttributes class: its
     * seven-argument constructor is opened with setAccessible, and its apply method adds to a
     * fresh mob builder. If the class, constructor or method is missing, or apply throws, the
     * catch returns a fixed builder with 70 max health, 14 follow range, 1.5 attack damage, 0.001
     * knockback and zero speed and armor.
     */
    private static AttributeSupplier.Builder createTallNutAttributes() {
        try {
            Class<?> attributesClass = Class.forName("joshxviii.plantz.entity.plant.Plant$Companion$PlantAttributes");
            Constructor<?> ctor = attributesClass.getDeclaredConstructor(
                    double.class,
                    double.class,
                    double.class,
                    double.class,
                    double.class,
                    double.class,
                    int.class
            );
            ctor.setAccessible(true);
            Object attrs = ctor.newInstance(70.0D, 1.5D, 0.001D, 0.0D, 14.0D, 0.0D, 5);
            Method apply = attributesClass.getMethod("apply", AttributeSupplier.Builder.class);
            // The result is whatever apply returns, cast back to a builder; a result of another
            // type throws ClassCastException, which is not a ReflectiveOperationException, so the
            // fallback below does not handle it.
            return (AttributeSupplier.Builder) apply.invoke(attrs, Mob.createMobAttributes());
        } catch (ReflectiveOperationException ignored) {
            return Mob.createMobAttributes()
                    .add(Attributes.MAX_HEALTH, 70.0D)
                    .add(Attributes.FOLLOW_RANGE, 14.0D)
                    .add(Attributes.ATTACK_DAMAGE, 1.5D)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.001D)
                    .add(Attributes.MOVEMENT_SPEED, 0.0D)
                    .add(Attributes.ARMOR, 0.0D);
        }
    }

    /**
     * Zero follow range with 1.0 attack damage; knockback resistance 1.0 is the attribute's
     * maximum, so hits do not push the plant.
     */
    private static AttributeSupplier.Builder createSpikeweedAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 0.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Shared by BEESHOOTER, GATTLINGPEA, STARFRUIT and MAGIC_SHROOM; a change here applies to all
     * four.
     */
    private static AttributeSupplier.Builder createBeeShooterAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Holds the same values as createWallnutAttributes but in its own method, so the two types can
     * be tuned apart; the 25.0 max health is replaced anyway by the value createMurkadamiaNut
     * passes.
     */
    private static AttributeSupplier.Builder createMurkadamiaNutAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 25.0D)
                .add(Attributes.FOLLOW_RANGE, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.5D)
                .add(Attributes.ATTACK_KNOCKBACK, 0.001D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.ARMOR, 0.0D);
    }

    /**
     * Used only by PRIMAL_WALLNUT; its 25.0 max health is replaced on each new instance by the
     * value createPrimalWallnut passes, which is also 25.0.
     */
    private static AttributeSupplier.Builder createWallnutAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 25.0D)
                .add(Attributes.FOLLOW_RANGE, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.5D)
                .add(Attributes.ATTACK_KNOCKBACK, 0.001D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.ARMOR, 0.0D);
    }

    /**
     * Shared by PLANTERN, MARIGOLD, ALOE, TORCHWOOD and PRIMAL_SUNFLOWER; follow range and attack
     * damage are both zero for all five.
     */
    private static AttributeSupplier.Builder createPlanternAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 0.0D)
                .add(Attributes.ATTACK_DAMAGE, 0.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Same shape as the other shooter sets but with 4.0 attack damage.
     */
    private static AttributeSupplier.Builder createDandelionAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * A short 5-block follow range with 1.5 attack damage.
     */
    private static AttributeSupplier.Builder createGloomShroomAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 5.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Follow range of 4 blocks, the shortest non-zero range in this file, with 1.25 attack damage.
     */
    private static AttributeSupplier.Builder createZaptailAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 4.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.25D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Shared by SWEETPEA, SPLITPEA and THREEPEATER; a change here applies to all three.
     */
    private static AttributeSupplier.Builder createSweetPeaAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * 8-block follow range with 6.0 attack damage.
     */
    private static AttributeSupplier.Builder createSnapdragonAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 8.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * 7-block follow range with zero attack damage.
     */
    private static AttributeSupplier.Builder createColdSnapdragonAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 7.0D)
                .add(Attributes.ATTACK_DAMAGE, 0.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * 8-block follow range with 30.0 attack damage.
     */
    private static AttributeSupplier.Builder createGhostPepperAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 8.0D)
                .add(Attributes.ATTACK_DAMAGE, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Zero follow range with 180.0 attack damage, the largest damage value in this file.
     */
    private static AttributeSupplier.Builder createPrimalPotatoMineAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 0.0D)
                .add(Attributes.ATTACK_DAMAGE, 180.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * 5-block follow range with 5.0 attack damage.
     */
    private static AttributeSupplier.Builder createElectricCurrantAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 5.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Same values as createSweetPeaAttributes and createBeeShooterAttributes, kept in its own
     * method so PRIMAL_PEASHOOTER can be tuned apart from them.
     */
    private static AttributeSupplier.Builder createPrimalPeashooterAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.FOLLOW_RANGE, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Max health 8.0 is the lowest of any attribute set here; the others use 20, 25 or 70.
     */
    private static AttributeSupplier.Builder createIcebergLettuceAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 8.0D)
                .add(Attributes.FOLLOW_RANGE, 0.0D)
                .add(Attributes.ATTACK_DAMAGE, 0.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Returns the first name that loads, in argument order. Class.forName also runs the class's
     * static initializer, so a failure there surfaces as an Error rather than
     * ClassNotFoundException and escapes this loop. With no names at all, last stays null and a
     * new ClassNotFoundException without a message is thrown.
     */
    private static Class<?> findClass(String... names) throws ClassNotFoundException {
        ClassNotFoundException last = null;
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                last = e;
            }
        }
        throw last != null ? last : new ClassNotFoundException();
    }

    /**
     * Placement predicate for every spawn added by registerPlantSpawn: ground, headroom and
     * crowding are checked in that order, and the first failed check returns false. The spawn
     * reason and random source are not read, so the rule is the same whatever the reason.
     */
    private static boolean checkPlantSpawnRules(
            EntityType<? extends Mob> type,
            LevelAccessor level,
            EntitySpawnReason spawnReason,
            BlockPos pos,
            RandomSource random) {
        // The block under the spawn position must be in the plantz:plantable tag.
        BlockState below = level.getBlockState(pos.below());
        if (!below.is(PLANTABLE)) {
            return false;
        }
        // Headroom in whole blocks is the type's height rounded up, with a minimum of 1:
        // THREEPEATER at 1.2 needs 2 blocks, SPIKEWEED at 0.35 needs 1, TALL_NUT at 2.0 needs 2.
        int height = Math.max(1, (int) Math.ceil(type.getHeight()));
        for (int y = 0; y < height; y++) {
            BlockPos occupied = pos.above(y);
            // A block stops the spawn when its collision shape at that position is non-empty;
            // blocks without collision, such as air, pass.
            if (!level.getBlockState(occupied).getCollisionShape(level, occupied).isEmpty()) {
                return false;
            }
        }

        // The search box is the spawn block's unit cube grown by 32 on every side, a cube 65
        // blocks across, so one natural plant keeps others out of roughly a 32-block radius.
        AABB plantCheckBox = new AABB(pos).inflate(32.0D);
        // Only living mobs whose type's built-in registry holder is in plantz:plant count; dead
        // mobs and untagged types are ignored.
        Predicate<Mob> isLivingPlant = mob -> mob.isAlive() && mob.getType().builtInRegistryHolder().is(PLANT);
        List<Mob> plants = level.getEntitiesOfClass(Mob.class, plantCheckBox, isLivingPlant);
        // Any match denies the spawn; an empty list allows it.
        return plants.isEmpty();
    }
}
