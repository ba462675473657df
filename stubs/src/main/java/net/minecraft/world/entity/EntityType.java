// Stand-in for Minecraft's EntityType (not the real game): an entity kind with its factory, size and id; creates and spawns entities.
package net.minecraft.world.entity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final ResourceKey<EntityType<?>> key;
    private Holder.Reference<EntityType<?>> builtInRegistryHolder;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                       int clientTrackingRange, int updateInterval, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.key = key;
    }

    private static <T extends Entity> EntityType<T> register(String path, Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    // ---- creating -------------------------------------------------------------------------

    /** A new entity of this type in the level (not added to it). */
    public T create(Level level, EntitySpawnReason reason) {
        // Ignores the reason and checks no feature flags, so unlike Minecraft a disabled type
        // still gets created.
        return this.factory.create(this, level);
    }

    /**
     * A new entity placed at the block position (centred on x/z, random yaw), not added to the
     * level. A mob faces that way with head and body and gets finalizeSpawn; then the
     * configurator (may be null) runs. tryMoveDown/movedUp: with only full and empty block
     * shapes there is nothing to adjust, the entity stands at the position's y.
     */
    public T create(ServerLevel level, Consumer<T> configurator, BlockPos pos, EntitySpawnReason reason,
                    boolean tryMoveDown, boolean movedUp) {
        T entity = this.create(level, reason);
        if (entity == null) {
            return null;
        }
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Mth.wrapDegrees(level.getRandom().nextFloat() * 360.0F), 0.0F);
        if (entity instanceof Mob mob) {
            mob.setYHeadRot(mob.getYRot());
            mob.setYBodyRot(mob.getYRot());
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        }
        if (configurator != null) {
            configurator.accept(entity);
        }
        return entity;
    }

    /** create(...) at the position, then added to the level; null when it could not be added. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = this.create(level, null, pos, reason, true, false);
        return entity != null && level.addFreshEntity(entity) ? entity : null;
    }

    /**
     * What a spawning item stack gives the entity: when the stack's ENTITY_DATA names this
     * entity's type and carries more than an id, that data is read as the entity's saved data.
     */
    public static <T extends Entity> Consumer<T> createDefaultStackConfig(Level level, ItemStack stack, LivingEntity user) {
        // Unlike Minecraft, this ignores level and user: no custom name is applied and no operator
        // check guards the data.
        return entity -> {
            TypedEntityData<EntityType<?>> data = stack.get(DataComponents.ENTITY_DATA);
            if (data == null || data.type() != entity.getType()) {
                return;
            }
            CompoundTag tag = data.getUnsafe().copy();
            tag.remove("id");
            if (!tag.isEmpty()) {
                entity.readAdditionalSaveData(new ValueInput(tag));
            }
        };
    }

    // ---- reading --------------------------------------------------------------------------

    public EntityDimensions getDimensions() {
        return this.dimensions;
    }

    public float getWidth() {
        return this.dimensions.width();
    }

    public float getHeight() {
        return this.dimensions.height();
    }

    public MobCategory getCategory() {
        return this.category;
    }

    public boolean fireImmune() {
        return this.fireImmune;
    }

    public int clientTrackingRange() {
        return this.clientTrackingRange;
    }

    public int updateInterval() {
        return this.updateInterval;
    }

    /** The type's class as far as it is known without an instance: Entity. */
    public Class<? extends Entity> getBaseClass() {
        return Entity.class;
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        if (this.builtInRegistryHolder == null) {
            this.builtInRegistryHolder = new Holder.Reference<>(BuiltInRegistries.ENTITY_TYPE, this);
        }
        return this.builtInRegistryHolder;
    }

    /** The id it was built with, e.g. qualeto:tall_nut. */
    public ResourceKey<EntityType<?>> key() {
        return this.key;
    }

    /** The id's path, e.g. "tall_nut". */
    public String toShortString() {
        return this.key.identifier().getPath();
    }

    /** "entity.<namespace>.<path>". */
    public String getDescriptionId() {
        return "entity." + this.key.identifier().getNamespace() + "." + this.key.identifier().getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        return this.key.identifier().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** Width and height; the eye height becomes 85% of the height unless set after. */
        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.dimensions = this.dimensions.withEyeHeight(eyeHeight);
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(this.factory, this.category, this.dimensions, this.fireImmune,
                    this.clientTrackingRange, this.updateInterval, key);
        }
    }
}
