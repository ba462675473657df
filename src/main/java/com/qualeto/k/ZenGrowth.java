/*
 * Drives taming and seed growth for plant mobs handled outside the Plant class, keeping each one's
 * progress in a static map keyed by entity UUID. tick, both item handlers, save and load do
 * nothing for Plant instances, per shouldUsePlantzNativeGrowth. zenState derives the stage from
 * ownership, the block below and that progress: SOIL, then WATER until watered, then TIME while
 * tick counts the grow cooldown down, then SUN. processWaterItem starts the cooldown;
 * processSunItem tames an unowned plant by chance or counts sun toward awardSeedPacket, which
 * hands out a seed packet and resets progress. Other mod classes are found by reflection, with
 * fallbacks when that fails.
 */
package com.qualeto.k;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ZenGrowth {
    private static final String RECEIVED_WATER_KEY = "plantz:ReceivedWater";
    private static final String RECEIVED_SUN_KEY = "plantz:ReceivedSun";
    private static final String SEED_GROW_TIME_KEY = "plantz:SeedGrowTime";
    /**
     * Written alongside SEED_GROW_TIME_KEY with -1 for no cooldown; load reads it only when
     * SEED_GROW_TIME_KEY is absent.
     */
    private static final String COOLDOWN_KEY = "plantz:Cooldown";
    /**
     * Used when the configured taming threshold can't be read reflectively.
     */
    private static final int FALLBACK_TAMING_THRESHOLD = 30;
    /**
     * Entries are created lazily by state(); since keys are UUIDs, one map serves all dimensions.
     */
    private static final Map<UUID, ZenProgress> STATES = new HashMap<>();

    private ZenGrowth() {
    }

    /**
     * Counts the grow cooldown down by one per call on the server; zenState reports TIME until it
     * reaches 0.
     */
    public static void tick(Mob plant) {
        if (plant.level().isClientSide() || !PlantChecks.isPlant(plant) || shouldUsePlantzNativeGrowth(plant)) {
            return;
        }

        ZenProgress state = state(plant);
        if (state.seedGrowCooldown > 0) {
            state.seedGrowCooldown--;
        }
    }

    public static InteractionResult processSunItem(LivingEntity plant, Player source, ItemStack stack, InteractionHand hand) {
        // Only the plantz sun item is handled; anything else passes so other interactions can run.
        if (!(plant.level() instanceof ServerLevel level) || !stack.is(plantzSunItem())) {
            return InteractionResult.PASS;
        }
        if (shouldUsePlantzNativeGrowth(plant)) {
            return InteractionResult.PASS;
        }

        // Unowned plant: when wild taming is allowed the sun item is spent whatever the outcome,
        // and taming succeeds when a uniform draw in [0, 1) falls below tameChance.
        if (!PlantOwnership.hasOwner(plant)) {
            if (!PlantzSettings.allowWildTaming()) {
                return InteractionResult.FAIL;
            }
            consume(stack, source);
            double chance = tameChance(plant);
            boolean success = plant.getRandom().nextDouble() < chance;
            // Pitch rises with the chance, from 0.92 at the 0.02 floor to 1.9 at certainty.
            plant.playSound(SoundEvents.BUBBLE_POP, 1.0F, 0.9F + (float) chance);
            spawnTameParticles(level, plant, success);
            if (success) {
                PlantOwnership.tameAsOwner(plant, source);
                source.sendOverlayMessage(Component.literal("Plant tamed").withStyle(ChatFormatting.GREEN));
            }
            return InteractionResult.SUCCESS_SERVER;
        }

        if (!PlantOwnership.isOwner(plant, source)) {
            source.sendOverlayMessage(Component.translatable("message.plantz.not_yours", plant.getName()).withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }

        // The progress entry is created here even when the next check fails.
        ZenProgress state = state(plant);
        if (!PlantzSettings.allowZenSeedGeneration()) {
            return InteractionResult.FAIL;
        }
        // Outside the SUN stage the sun item is not used up; only a softer sound plays and the
        // interaction still counts as handled.
        if (zenState(plant) != ZenState.SUN) {
            plant.playSound(SoundEvents.BUBBLE_POP, 0.6F, 0.7F);
            return InteractionResult.SUCCESS_SERVER;
        }

        consume(stack, source);
        state.receivedSun++;
        plant.playSound(SoundEvents.BUBBLE_POP, 1.0F, 1.15F);

        // With sunRequiredForSeeds at 3, the third accepted sun item triggers the award, which
        // resets receivedSun to 0 only if a packet exists for this plant.
        if (state.receivedSun >= sunRequiredForSeeds()) {
            awardSeedPacket(level, plant, source);
        }

        return InteractionResult.SUCCESS_SERVER;
    }

    public static InteractionResult processWaterItem(LivingEntity plant, Player source, ItemStack stack, InteractionHand hand) {
        if (!(plant.level() instanceof ServerLevel) || !isWaterItem(stack)) {
            return InteractionResult.PASS;
        }
        if (shouldUsePlantzNativeGrowth(plant)) {
            return InteractionResult.PASS;
        }

        // Unlike sun, water does nothing for an unowned plant and lets other handlers try.
        if (!PlantOwnership.hasOwner(plant)) {
            return InteractionResult.PASS;
        }

        if (!PlantOwnership.isOwner(plant, source)) {
            source.sendOverlayMessage(Component.translatable("message.plantz.not_yours", plant.getName()).withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }

        // When seed generation is off or the plant is not waiting for water, the interaction is
        // reported as handled but changes nothing.
        if (!PlantzSettings.allowZenSeedGeneration()) {
            return InteractionResult.SUCCESS_SERVER;
        }
        if (zenState(plant) != ZenState.WATER) {
            return InteractionResult.SUCCESS_SERVER;
        }

        // Watering sets the cooldown, moving zenState from WATER to TIME; the water item stack is
        // left as it is.
        ZenProgress state = state(plant);
        state.receivedWater++;
        state.seedGrowCooldown = timeRequiredForSeeds(plant);
        plant.playSound(SoundEvents.BUCKET_EMPTY, 0.8F, 1.2F);

        return InteractionResult.SUCCESS_SERVER;
    }

    public static ZenState zenState(LivingEntity plant) {
        // The order of checks decides the stage: losing the owner or the soil shows SOIL again
        // without clearing progress, and water is checked before the cooldown.
        if (!PlantOwnership.hasOwner(plant) || !isOnValidSoil(plant)) {
            return ZenState.SOIL;
        }
        ZenProgress state = state(plant);
        if (state.receivedWater <= 0) {
            return ZenState.WATER;
        }
        if (state.seedGrowCooldown > 0) {
            return ZenState.TIME;
        }
        return ZenState.SUN;
    }

    public static void awardSeedPacket(ServerLevel level, LivingEntity plant, Player owner) {
        EntityType<?> seedType = getZenGrownSeedType(plant);
        ItemStack stack = SeedPacketItem.stackFor(seedType);
        // With no packet for this seed type nothing is given and progress is kept, so the next sun
        // item tries again.
        if (stack.isEmpty()) {
            return;
        }

        // When the inventory can't take the packet, it is dropped as an item entity half a block
        // above the plant.
        if (!owner.getInventory().add(stack)) {
            level.addFreshEntity(new ItemEntity(level, plant.getX(), plant.getY() + 0.5, plant.getZ(), stack));
        }
        ZenProgress state = state(plant);
        state.receivedSun = 0;
        state.receivedWater = 0;
        state.seedGrowCooldown = 0;
        plant.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.8F, 1.2F);
    }

    public static EntityType<?> getZenGrownSeedType(LivingEntity plant) {
        return SeedTypes.forPlant(plant);
    }

    public static void save(Entity entity, ValueOutput output) {
        if (!PlantChecks.isPlant(entity) || shouldUsePlantzNativeGrowth(entity)) {
            return;
        }

        // Plants ZenGrowth never touched write no keys.
        ZenProgress state = STATES.get(entity.getUUID());
        if (state == null) {
            return;
        }

        output.putInt(RECEIVED_WATER_KEY, state.receivedWater);
        output.putInt(RECEIVED_SUN_KEY, state.receivedSun);
        output.putInt(SEED_GROW_TIME_KEY, state.seedGrowCooldown);
        // Example: cooldown 40 writes 40 under both keys; cooldown 0 writes 0 and -1.
        output.putInt(COOLDOWN_KEY, state.seedGrowCooldown > 0 ? state.seedGrowCooldown : -1);
    }

    public static void load(Entity entity, ValueInput input) {
        if (!PlantChecks.isPlant(entity) || shouldUsePlantzNativeGrowth(entity)) {
            return;
        }

        ZenProgress state = state(entity);
        state.receivedWater = Math.max(0, input.getIntOr(RECEIVED_WATER_KEY, 0));
        state.receivedSun = Math.max(0, input.getIntOr(RECEIVED_SUN_KEY, 0));
        // Prefers SEED_GROW_TIME_KEY, falls back to COOLDOWN_KEY and clamps negatives, so a saved
        // -1 loads as 0; loading creates an entry even when every key is absent.
        state.seedGrowCooldown = Math.max(0, input.getIntOr(SEED_GROW_TIME_KEY, input.getIntOr(COOLDOWN_KEY, 0)));
    }

    private static ZenProgress state(Entity entity) {
        return STATES.computeIfAbsent(entity.getUUID(), id -> new ZenProgress());
    }

    /**
     * True for any Plant instance, in which case the handlers and hooks here step aside.
     */
    public static boolean shouldUsePlantzNativeGrowth(Entity entity) {
        return entity instanceof Plant;
    }

    private static int timeRequiredForSeeds(LivingEntity plant) {
        // Both the base time and the scaled pot time are at least 1 tick: base 1200 with a
        // multiplier of 0.5 gives 600, and a multiplier so small that the product rounds to 0
        // still gives 1.
        int base = Math.max(1, PlantzSettings.seedGrowTime());
        if (isOnZenPlantPot(plant)) {
            return Math.max(1, (int) Math.round(base * PlantzSettings.zenPotTimeMultiplier()));
        }
        return base;
    }

    private static int sunRequiredForSeeds() {
        return Math.max(1, PlantzSettings.sunRequiredForSeed());
    }

    private static boolean isOnValidSoil(LivingEntity plant) {
        // Soil is the block directly below the plant's block position.
        BlockState soil = plant.level().getBlockState(plant.blockPosition().below());
        return soil.is(SeedPacketItem.plantableTag()) || isZenPlantPot(soil);
    }

    private static boolean isOnZenPlantPot(LivingEntity plant) {
        return isZenPlantPot(plant.level().getBlockState(plant.blockPosition().below()));
    }

    private static boolean isZenPlantPot(BlockState state) {
        Block zenPlantPot = zenPlantPotBlock();
        // The pot lookup may return null, and then no block counts as a pot.
        return zenPlantPot != null && state.is(zenPlantPot);
    }

    // Looks up the pot block reflectively, falling back to the registry entry.
    private static Block zenPlantPotBlock() {
        // Tries three field names in order, then any public Block field whose lowercased name
        // contains zen, and falls back to the registry entry plantz:zen_plant_pot when reflection
        // fails or finds nothing; the lookup repeats on every call.
        try {
            Class<?> blocksClass = Class.forName("joshxviii.plantz.PazBlocks");
            for (String fieldName : new String[] {"ZEN_PLANT_POT", "ZEN_POT", "PLANT_POT"}) {
                try {
                    Object value = blocksClass.getField(fieldName).get(null);
                    if (value instanceof Block block) {
                        return block;
                    }
                } catch (NoSuchFieldException ignored) {
                }
            }
            for (Field field : blocksClass.getFields()) {
                Object value = field.get(null);
                if (value instanceof Block block && field.getName().toLowerCase(Locale.ROOT).contains("zen")) {
                    return block;
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("plantz", "zen_plant_pot"));
    }

    private static boolean isWaterItem(ItemStack stack) {
        return stack.is(Items.WATER_BUCKET) || stack.is(plantzWateringCanItem());
    }

    private static Item plantzWateringCanItem() {
        try {
            Class<?> itemsClass = Class.forName("joshxviii.plantz.PazItems");
            // A failed class or field lookup returns Items.AIR.
            return (Item) itemsClass.getField("WATERING_CAN").get(null);
        } catch (ReflectiveOperationException ignored) {
            return Items.AIR;
        }
    }

    private static Item plantzSunItem() {
        try {
            Class<?> itemsClass = Class.forName("joshxviii.plantz.PazItems");
            return (Item) itemsClass.getField("SUN").get(null);
        } catch (ReflectiveOperationException ignored) {
            return Items.AIR;
        }
    }

    // Cheaper plants (relative to the taming threshold) are easier to tame.
    private static double tameChance(LivingEntity plant) {
        // Example with threshold 30: sun cost 10 gives (20 / 40)³ = 0.125, cost 0 gives 1.0, and
        // any cost of 30 or more gives 0, which the floor raises to 0.02.
        int threshold = tamingThreshold();
        int sunCost = PlantzSettings.sunCost(BuiltInRegistries.ENTITY_TYPE.getKey(plant.getType()));
        int capped = Math.min(sunCost, threshold);
        double diff = threshold - capped;
        return Math.max(0.02, Math.min(1.0, Math.pow(diff / (threshold + capped), 3.0)));
    }

    private static int tamingThreshold() {
        try {
            // Reads a static field named config, made accessible first, and calls
            // getSunCostTamingThreshold on it; the result is raised to at least 1.
            Field configField = Class.forName("joshxviii.plantz.PazConfig").getDeclaredField("config");
            configField.setAccessible(true);
            Object config = configField.get(null);
            Object value = config.getClass().getMethod("getSunCostTamingThreshold").invoke(config);
            if (value instanceof Number number) {
                return Math.max(1, number.intValue());
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return FALLBACK_TAMING_THRESHOLD;
    }

    private static void spawnTameParticles(ServerLevel level, LivingEntity plant, boolean success) {
        // Success shows seven hearts with a little speed, failure eight motionless smoke
        // particles; spread and height scale with the plant's size but never drop below 0.15.
        SimpleParticleType particle = success ? ParticleTypes.HEART : ParticleTypes.SMOKE;
        int count = success ? 7 : 8;
        double spread = Math.max(0.15, plant.getBbWidth() * 0.5);
        double height = Math.max(0.15, plant.getBbHeight() * 0.35);
        level.sendParticles(particle, plant.getX(), plant.getY() + 0.2, plant.getZ(), count, spread, height, spread, success ? 0.02 : 0.0);
    }

    private static void consume(ItemStack stack, Player player) {
        // Players with infinite materials keep the item.
        if (!player.hasInfiniteMaterials()) {
            stack.consume(1, player);
        }
    }

    /**
     * Mutable per-plant progress; all fields start at 0, which zenState reads as an unwatered
     * plant.
     */
    private static final class ZenProgress {
        private int receivedWater;
        private int receivedSun;
        private int seedGrowCooldown;
    }

    /**
     * Stages in the order zenState reports them, from needing soil and an owner to being ready for
     * sun.
     */
    public enum ZenState {
        SOIL,
        WATER,
        TIME,
        SUN
    }
}
