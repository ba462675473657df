/*
 * Implements a seed packet item that records which plant mob it places, names itself after that
 * plant and shows its sun cost in the tooltip. On the server, using it on a block resolves the mob
 * type from the stack, picks the target cell and creates the mob without adding it. It then
 * rejects the placement if the mob can't survive on the block below, overlaps the cell's
 * collision, would share the plot with another plant, or the player lacks sun; each rejection
 * discards the mob. If all checks pass, the mob is oriented, tamed, added to the level, and only
 * then are sun and the packet consumed. Sun is an item looked up by reflection, and when that
 * lookup fails, placement costs nothing.
 */
package com.qualeto.k;

import java.util.function.Consumer;

import com.qualeto.QualeTo;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SeedPacketItem extends Item {
    /**
     * Keys read from the stack's CUSTOM_DATA tag: a plant id such as "aloe", an entity type id
     * string, and an integer that overrides the sun cost.
     */
    private static final String PLANT_KEY = "plant";
    private static final String ENTITY_TYPE_KEY = "entity_type";
    private static final String SUN_COST_KEY = "sun_cost";
    /**
     * Used by canSurviveOnBlock as the ground rule for mobs without a usable canSurviveOn method,
     * and exposed through plantableTag.
     */
    private static final TagKey<Block> PLANTABLE = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("plantz", "plantable")
    );
    /**
     * Lets entity types outside the hard-coded list in isPlant count as plants for the
     * one-plant-per-plot check.
     */
    private static final TagKey<EntityType<?>> PLANT = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("plantz", "plant")
    );

    public SeedPacketItem(Properties properties) {
        super(properties);
    }

    /**
     * Unknown plant names give ItemStack.EMPTY, never null, so callers can test with isEmpty.
     */
    public static ItemStack stackFor(String plant) {
        EntityType<? extends Mob> type = typeForPlant(plant);
        return type == null ? ItemStack.EMPTY : stackFor(type);
    }

    public static ItemStack stackFor(EntityType<?> type) {
        // Refuse to mint a packet for an entity that doesn't map to a known plant.
        if (plantForType(type) == null) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = new ItemStack(QualeTo.SEED_PACKET);
        // The empty tag carries no entity fields; only the type matters, and typeFromStack reads
        // this component first.
        stack.set(DataComponents.ENTITY_DATA, TypedEntityData.of(type, new CompoundTag()));
        return stack;
    }

    @Override
    public Component getName(ItemStack stack) {
        // A stack with no plant information still gets a key, because plantFromStack falls back to
        // "tall_nut", giving "item.qualeto.seed_packet.tall_nut".
        return Component.translatable("item.qualeto.seed_packet." + plantFromStack(stack));
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipComponents,
            TooltipFlag tooltipType
    ) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipComponents, tooltipType);
        // Uses the same sunCostFromStack as useOn, so a sun_cost override in custom data shows the
        // same number that placement charges.
        tooltipComponents.accept(Component.translatable(
                "component.sun_cost",
                sunCostFromStack(stack)
        ).withStyle(style -> style.withColor(ChatFormatting.GOLD).withItalic(false)));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client copy only reports success; every check, the spawn and all charging run on the
        // server.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        Player player = context.getPlayer();
        // The player can be null here, so every message below is sent only when one is present.
        if (!FeatureFlags.isEnabled()) {
            if (player != null) {
                player.sendOverlayMessage(Component.translatable(FeatureFlags.disabledMessageKey())
                        .withStyle(ChatFormatting.RED));
            }
            return InteractionResult.FAIL;
        }

        EntityType<? extends Mob> type = typeFromStack(context.getItemInHand());
        if (type == null) {
            return InteractionResult.FAIL;
        }

        BlockPos targetPos = context.getClickedPos();
        Direction face = context.getClickedFace();
        // A clicked block with a collision shape, such as solid ground, sends the plant into the
        // neighbouring cell on the clicked face; a block without collision is planted into
        // directly.
        if (!level.getBlockState(targetPos).getCollisionShape(level, targetPos).isEmpty()) {
            targetPos = targetPos.relative(face);
        }

        // The mob is created but not yet in the level, so every rejection below must discard it.
        // The stack config takes data from the held stack, and the last flag is true only when the
        // top face was clicked.
        Entity entity = type.create(
                level,
                EntityType.createDefaultStackConfig(level, context.getItemInHand(), context.getPlayer()),
                targetPos,
                EntitySpawnReason.SPAWN_ITEM_USE,
                true,
                face == Direction.UP
        );
        // The instanceof test also covers create returning null.
        if (!(entity instanceof Mob mob)) {
            return InteractionResult.FAIL;
        }

        // Survival is judged on the block under the final target cell, which is the clicked block
        // itself when the plant went onto its top face.
        BlockState support = level.getBlockState(targetPos.below());
        if (!canSurviveOnBlock(mob, support)) {
            mob.discard();
            sendCannotSurvive(player);
            return InteractionResult.FAIL;
        }

        // Even an empty-looking target cell can hold a partial collision shape, such as a block at
        // the neighbouring position that the face step moved into.
        if (intersectsSpawnBlock(level, targetPos, mob)) {
            mob.discard();
            sendCannotSurvive(player);
            return InteractionResult.FAIL;
        }

        // only one plant per block — refuse to plant if a plant is already here
        if (hasPlantAt(level, targetPos)) {
            mob.discard();
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("message.plantz.already_planted")
                        .withStyle(ChatFormatting.RED));
            }
            return InteractionResult.FAIL;
        }

        // Affordability is checked now, but sun is charged only after addFreshEntity succeeds, so
        // a failed spawn costs nothing.
        int cost = sunCostFromStack(context.getItemInHand());
        if (!canAfford(player, cost)) {
            mob.discard();
            return InteractionResult.FAIL;
        }

        // The plant faces the player: a player facing north gives a direction of south. Head, body
        // and entity yaw are all set so none of them starts out of line.
        float yRot = context.getHorizontalDirection().getOpposite().toYRot();
        mob.setYHeadRot(yRot);
        mob.setYBodyRot(yRot);
        mob.setYRot(yRot);
        if (player != null) {
            // Ownership is set before the mob joins the level, so it is owned from its first tick.
            PlantOwnership.tameAsOwner(mob, player);
        }

        // If the level refuses the entity, nothing has been charged yet and the packet stays in
        // hand.
        if (!level.addFreshEntity(mob)) {
            mob.discard();
            return InteractionResult.FAIL;
        }

        // Players with infinite materials pay neither sun (consumeSun returns early) nor the
        // packet.
        consumeSun(player, cost);
        if (player != null && !player.hasInfiniteMaterials()) {
            context.getItemInHand().consume(1, player);
        }
        level.gameEvent(context.getPlayer(), GameEvent.ENTITY_PLACE, targetPos);
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * getMethod finds only public methods, including inherited ones. A missing method, a thrown
     * exception or a non-Boolean result all fall through to the plantable tag.
     */
    private static boolean canSurviveOnBlock(Mob mob, BlockState support) {
        try {
            Object result = mob.getClass().getMethod("canSurviveOn", BlockState.class).invoke(mob, support);
            if (result instanceof Boolean survives) {
                return survives;
            }
        } catch (ReflectiveOperationException ignored) {
            // No usable canSurviveOn method; fall back to the plantable tag.
        }
        return support.is(PLANTABLE);
    }

    /**
     * Works in block-local coordinates: the mob's box is shifted by minus targetPos so it lines up
     * with the shape's 0–1 bounds. Only the shape's overall bounds are compared, so a mob box
     * spanning local y 0 to 1 overlaps any shape whose bounds reach above y 0.
     */
    private static boolean intersectsSpawnBlock(ServerLevel level, BlockPos targetPos, Mob mob) {
        VoxelShape spawnShape = level.getBlockState(targetPos).getCollisionShape(level, targetPos);
        // No collision in the cell means nothing to overlap.
        if (spawnShape.isEmpty()) {
            return false;
        }

        AABB entityBox = mob.getBoundingBox().move(
                -targetPos.getX(),
                -targetPos.getY(),
                -targetPos.getZ()
        );
        return entityBox.intersects(spawnShape.bounds());
    }

    /** True for a living mob whose type is tagged as a plant or is one of our plant types. */
    static boolean isPlant(Mob mob) {
        // Dead or dying plants don't count, so they never hold a plot against a new planting.
        if (!mob.isAlive()) {
            return false;
        }
        // The tag is checked first; the identity list below covers the same types that
        // plantForType maps.
        if (BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(mob.getType()).is(PLANT)) {
            return true;
        }
        return mob.getType() == QualeTo.TALL_NUT
                || mob.getType() == QualeTo.SPIKEWEED
                || mob.getType() == QualeTo.BEESHOOTER
                || mob.getType() == QualeTo.GATTLINGPEA
                || mob.getType() == QualeTo.STARFRUIT
                || mob.getType() == QualeTo.MURKADAMIA_NUT
                || mob.getType() == QualeTo.MAGIC_SHROOM
                || mob.getType() == QualeTo.PLANTERN
                || mob.getType() == QualeTo.DANDELION
                || mob.getType() == QualeTo.GLOOM_SHROOM
                || mob.getType() == QualeTo.MARIGOLD
                || mob.getType() == QualeTo.ZAPTAIL
                || mob.getType() == QualeTo.SWEETPEA
                || mob.getType() == QualeTo.SNAPDRAGON
                || mob.getType() == QualeTo.COLD_SNAPDRAGON
                || mob.getType() == QualeTo.GHOST_PEPPER
                || mob.getType() == QualeTo.ICEBERG_LETTUCE
                || mob.getType() == QualeTo.ALOE
                || mob.getType() == QualeTo.TORCHWOOD
                || mob.getType() == QualeTo.PRIMAL_POTATOMINE
                || mob.getType() == QualeTo.SPLITPEA
                || mob.getType() == QualeTo.ELECTRIC_CURRANT
                || mob.getType() == QualeTo.PRIMAL_SUNFLOWER
                || mob.getType() == QualeTo.PRIMAL_PEASHOOTER
                || mob.getType() == QualeTo.PRIMAL_WALLNUT
                || mob.getType() == QualeTo.THREEPEATER;
    }

    /** True if there's already an active plant occupying this exact plot. */
    private static boolean hasPlantAt(ServerLevel level, BlockPos targetPos) {
        // The 1×1×1 cell grows by 1.5 horizontally and 1 vertically into a 4×3×4 search box;
        // occupiesPlantingBlock then narrows the result to the exact column.
        AABB plot = new AABB(targetPos).inflate(1.5, 1.0, 1.5);
        return !level.getEntitiesOfClass(
                Mob.class,
                plot,
                e -> isPlant(e) && occupiesPlantingBlock(e, targetPos)
        ).isEmpty();
    }

    /** Entity stands in the targetPos column and its Y is within 1.5 blocks of targetPos. */
    private static boolean occupiesPlantingBlock(Mob mob, BlockPos targetPos) {
        // Flooring maps a mob at x = -0.3 to column -1, matching block coordinates for negative
        // positions.
        int ex = Mth.floor(mob.getX());
        int ez = Mth.floor(mob.getZ());
        if (ex != targetPos.getX() || ez != targetPos.getZ()) {
            return false;
        }
        // A mob at targetY + 1 counts (difference 1 < 1.5); one at targetY + 2 does not.
        return Math.abs(mob.getY() - targetPos.getY()) < 1.5;
    }

    /**
     * Tries four sources in order and returns the first that resolves: the typed entity data, the
     * raw "id" in that data, the custom-data entity_type string, then the custom-data plant name.
     * Returns null when none resolve.
     */
    public static EntityType<? extends Mob> typeFromStack(ItemStack stack) {
        TypedEntityData<EntityType<?>> entityData = stack.get(DataComponents.ENTITY_DATA);
        EntityType<? extends Mob> typedType = mobType(entityData == null ? null : entityData.type());
        if (typedType != null) {
            return typedType;
        }

        // Reached when the typed type is missing or rejected by mobType; a separately stored "id"
        // string may still name a usable type.
        EntityType<? extends Mob> rawEntityDataType = typeFromEntityDataTag(entityData);
        if (rawEntityDataType != null) {
            return rawEntityDataType;
        }

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            // A blank, unparseable or unregistered id is skipped rather than failing, so the
            // plant-name fallback can still apply.
            String keyType = customData.copyTag().getStringOr(ENTITY_TYPE_KEY, "");
            if (!keyType.isBlank()) {
                Identifier typeId = Identifier.tryParse(keyType);
                EntityType<?> type = typeId == null
                        ? null
                        : BuiltInRegistries.ENTITY_TYPE.getOptional(typeId)
                                .orElse(null);
                EntityType<? extends Mob> mobType = mobType(type);
                if (mobType != null) {
                    return mobType;
                }
            }
        }

        // The last resort is a plant name such as "aloe", mapped through typeForPlant; an unknown
        // name yields null and useOn fails.
        String plant = plantFromCustomData(stack);
        return plant == null ? null : typeForPlant(plant);
    }

    private static EntityType<? extends Mob> typeFromEntityDataTag(TypedEntityData<EntityType<?>> entityData) {
        if (entityData == null) {
            return null;
        }

        // A missing or blank "id" gives null, so typeFromStack moves on to custom data.
        String typeId = entityData.getUnsafe().getStringOr("id", "");
        if (typeId.isBlank()) {
            return null;
        }

        Identifier id = Identifier.tryParse(typeId);
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        return mobType(type);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends Mob> mobType(EntityType<?> type) {
        // Accepts any type whose base class is a Mob subclass, plus every type plantForType knows;
        // the unchecked cast below relies on that filter.
        if (type == null || (!Mob.class.isAssignableFrom(type.getBaseClass()) && plantForType(type) == null)) {
            return null;
        }
        return (EntityType<? extends Mob>) type;
    }

    /**
     * Inverse of plantForType: the same 26 names map back to the same types, and any other string
     * gives null.
     */
    private static EntityType<? extends Mob> typeForPlant(String plant) {
        EntityType<? extends Mob> type;
        switch (plant) {
            case "spikeweed" -> type = QualeTo.SPIKEWEED;
            case "beeshooter" -> type = QualeTo.BEESHOOTER;
            case "gattlingpea" -> type = QualeTo.GATTLINGPEA;
            case "starfruit" -> type = QualeTo.STARFRUIT;
            case "murkadamia_nut" -> type = QualeTo.MURKADAMIA_NUT;
            case "magic_shroom" -> type = QualeTo.MAGIC_SHROOM;
            case "plantern" -> type = QualeTo.PLANTERN;
            case "dandelion" -> type = QualeTo.DANDELION;
            case "gloom_shroom" -> type = QualeTo.GLOOM_SHROOM;
            case "marigold" -> type = QualeTo.MARIGOLD;
            case "zaptail" -> type = QualeTo.ZAPTAIL;
            case "sweetpea" -> type = QualeTo.SWEETPEA;
            case "snapdragon" -> type = QualeTo.SNAPDRAGON;
            case "cold_snapdragon" -> type = QualeTo.COLD_SNAPDRAGON;
            case "ghost_pepper" -> type = QualeTo.GHOST_PEPPER;
            case "iceberg_lettuce" -> type = QualeTo.ICEBERG_LETTUCE;
            case "aloe" -> type = QualeTo.ALOE;
            case "torchwood" -> type = QualeTo.TORCHWOOD;
            case "primal_potatomine" -> type = QualeTo.PRIMAL_POTATOMINE;
            case "splitpea" -> type = QualeTo.SPLITPEA;
            case "electric_currant" -> type = QualeTo.ELECTRIC_CURRANT;
            case "primal_sunflower" -> type = QualeTo.PRIMAL_SUNFLOWER;
            case "primal_peashooter" -> type = QualeTo.PRIMAL_PEASHOOTER;
            case "primal_wallnut" -> type = QualeTo.PRIMAL_WALLNUT;
            case "threepeater" -> type = QualeTo.THREEPEATER;
            case "tall_nut" -> type = QualeTo.TALL_NUT;
            default -> type = null;
        }
        return type;
    }

    /**
     * Reverse of {@link #typeForPlant}. Returns the plant id for one of our registered
     * entity types, or null if the type doesn't map to any plant.
     */
    public static String plantForType(EntityType<?> type) {
        // Compares by identity against the registered types; null or any other type falls through
        // to return null.
        if (type == QualeTo.TALL_NUT) {
            return "tall_nut";
        }
        if (type == QualeTo.SPIKEWEED) {
            return "spikeweed";
        }
        if (type == QualeTo.BEESHOOTER) {
            return "beeshooter";
        }
        if (type == QualeTo.GATTLINGPEA) {
            return "gattlingpea";
        }
        if (type == QualeTo.STARFRUIT) {
            return "starfruit";
        }
        if (type == QualeTo.MURKADAMIA_NUT) {
            return "murkadamia_nut";
        }
        if (type == QualeTo.MAGIC_SHROOM) {
            return "magic_shroom";
        }
        if (type == QualeTo.PLANTERN) {
            return "plantern";
        }
        if (type == QualeTo.DANDELION) {
            return "dandelion";
        }
        if (type == QualeTo.GLOOM_SHROOM) {
            return "gloom_shroom";
        }
        if (type == QualeTo.MARIGOLD) {
            return "marigold";
        }
        if (type == QualeTo.ZAPTAIL) {
            return "zaptail";
        }
        if (type == QualeTo.SWEETPEA) {
            return "sweetpea";
        }
        if (type == QualeTo.SNAPDRAGON) {
            return "snapdragon";
        }
        if (type == QualeTo.COLD_SNAPDRAGON) {
            return "cold_snapdragon";
        }
        if (type == QualeTo.GHOST_PEPPER) {
            return "ghost_pepper";
        }
        if (type == QualeTo.ICEBERG_LETTUCE) {
            return "iceberg_lettuce";
        }
        if (type == QualeTo.ALOE) {
            return "aloe";
        }
        if (type == QualeTo.TORCHWOOD) {
            return "torchwood";
        }
        if (type == QualeTo.PRIMAL_POTATOMINE) {
            return "primal_potatomine";
        }
        if (type == QualeTo.SPLITPEA) {
            return "splitpea";
        }
        if (type == QualeTo.ELECTRIC_CURRANT) {
            return "electric_currant";
        }
        if (type == QualeTo.PRIMAL_SUNFLOWER) {
            return "primal_sunflower";
        }
        if (type == QualeTo.PRIMAL_PEASHOOTER) {
            return "primal_peashooter";
        }
        if (type == QualeTo.PRIMAL_WALLNUT) {
            return "primal_wallnut";
        }
        if (type == QualeTo.THREEPEATER) {
            return "threepeater";
        }
        return null;
    }

    public static TagKey<Block> plantableTag() {
        return PLANTABLE;
    }

    private static void sendCannotSurvive(Player player) {
        if (player != null) {
            player.sendOverlayMessage(Component.translatable("message.plantz.cannot_survive")
                    .withStyle(ChatFormatting.RED));
        }
    }

    /**
     * A custom-data plant name wins over the entity type and is not checked against the known
     * list. With neither, the result is "tall_nut", so name and cost always have some id to use.
     */
    private static String plantFromStack(ItemStack stack) {
        String fromCustomData = plantFromCustomData(stack);
        if (fromCustomData != null) {
            return fromCustomData;
        }
        TypedEntityData<EntityType<?>> entityData = stack.get(DataComponents.ENTITY_DATA);
        EntityType<?> type = entityData == null ? null : entityData.type();
        String fromType = type == null ? null : plantForType(type);
        return fromType == null ? "tall_nut" : fromType;
    }

    private static String plantFromCustomData(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }

        String plant = data.copyTag().getStringOr(PLANT_KEY, "");
        // Blank strings, including a missing key read as "", count as no plant.
        return plant.isBlank() ? null : plant;
    }

    private static int sunCostFromStack(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag tag = data == null ? null : data.copyTag();
        // An integer sun_cost in custom data overrides the configured cost; without custom data or
        // the key, the cost comes from PlantzSettings for the resolved plant.
        return tag == null ? sunCostFor(plantFromStack(stack)) : tag.getIntOr(SUN_COST_KEY, sunCostFor(plantFromStack(stack)));
    }

    private static int sunCostFor(String plant) {
        // The plant name becomes the path of a qualeto identifier, so "aloe" looks up
        // qualeto:aloe.
        return PlantzSettings.sunCost(Identifier.fromNamespaceAndPath("qualeto", plant));
    }

    private static boolean canAfford(Player player, int cost) {
        // No player, infinite materials or a non-positive cost make placement free; consumeSun
        // uses the same exits, so the two agree on when nothing is charged.
        if (player == null || player.hasInfiniteMaterials() || cost <= 0) {
            return true;
        }
        Item sunItem = plantzSunItem();
        // When the sun item can't be found, sun costs are not enforced.
        if (sunItem == null) {
            return true;
        }
        // A player holding 3 sun against a cost of 5 gets a chat message carrying both numbers,
        // and the placement fails.
        int sunCount = countSun(player.getInventory(), sunItem);
        if (sunCount >= cost) {
            return true;
        }
        // sent to chat rather than the action bar
        player.sendSystemMessage(Component.translatable(
                "message.plantz.not_enough_sun", sunCount, cost));
        return false;
    }

    /**
     * Counts every slot in the inventory by item identity alone, ignoring components on the
     * stacks.
     */
    private static int countSun(Inventory inventory, Item sun) {
        int total = 0;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() == sun) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Runs only after canAfford passed and the mob was added, so the inventory is expected to hold
     * at least cost sun.
     */
    private static void consumeSun(Player player, int cost) {
        if (player == null || player.hasInfiniteMaterials() || cost <= 0) {
            return;
        }
        Item sunItem = plantzSunItem();
        if (sunItem == null) {
            return;
        }
        Inventory inventory = player.getInventory();
        int remaining = cost;
        // Drains matching slots in slot order until the cost is met: with cost 5 and sun stacks of
        // 3 then 4, it takes 3 and then 2, leaving 2.
        for (int slot = 0; slot < inventory.getContainerSize() && remaining > 0; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() == sunItem) {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
            }
        }
    }

    /**
     * Reads a static SUN field from the class named in the string on each call; any reflective
     * failure, such as that class not being loaded, returns null.
     */
    private static Item plantzSunItem() {
        try {
            Class<?> pazItems = Class.forName("joshxviii.plantz.PazItems");
            return (Item) pazItems.getField("SUN").get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
