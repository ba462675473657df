// Stand-in for Minecraft's Level (not the real game): block states by position, entities, time, sky light, and recorded sounds and game events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final long TICKS_PER_DAY = 24000L;
    /** Lowest block y; entities falling 64 blocks below it are removed. */
    public static final int MIN_Y = -64;

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final RandomSource random;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** For each x/z column, the heights holding a non-air block (for sky light). */
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final List<RecordedSound> recordedSounds = new ArrayList<>();
    private final List<RecordedGameEvent> recordedGameEvents = new ArrayList<>();
    private final List<RecordedEntityEvent> recordedEntityEvents = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.random = random;
    }

    // ---- identity -------------------------------------------------------------------------

    @Override
    public boolean isClientSide() {
        return this.clientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    @Override
    public RandomSource getRandom() {
        return this.random;
    }

    public DamageSources damageSources() {
        return this.damageSources;
    }

    public abstract Scoreboard getScoreboard();

    /**
     * Fixed for every dimension; the game takes the lowest y from the dimension type, so the
     * Nether starts at 0.
     */
    public int getMinY() {
        return MIN_Y;
    }

    // ---- blocks ---------------------------------------------------------------------------

    /** The state stored at the position, air elsewhere. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = this.blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** Stores the state (air clears the position); answers whether the stored state changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbour updates or client sync happen, unlike the game,
        // where 3 means both.
        BlockPos key = pos.immutable();
        BlockState old = this.getBlockState(key);
        if (old.equals(state)) {
            return false;
        }
        long column = columnKey(key.getX(), key.getZ());
        if (state.isAir()) {
            this.blocks.remove(key);
            TreeSet<Integer> heights = this.columns.get(column);
            if (heights != null) {
                heights.remove(key.getY());
            }
        } else {
            this.blocks.put(key, state);
            this.columns.computeIfAbsent(column, c -> new TreeSet<>()).add(key.getY());
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return this.setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air, whatever isMoving is; the game puts back the position's fluid, so a
        // waterlogged block leaves water.
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Every chunk counts as loaded. */
    @Override
    public boolean hasChunkAt(BlockPos pos) {
        // The game answers false for chunks that are not loaded.
        return true;
    }

    /**
     * SKY: 15 where no non-air block stands anywhere above the position, else 0.
     * BLOCK: the level of a light block at the position, else 0.
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Nothing spreads here; in the game light drops one level per block from its source, so
        // beside a light or under an overhang it lies between 0 and 15.
        if (layer == LightLayer.SKY) {
            TreeSet<Integer> heights = this.columns.get(columnKey(pos.getX(), pos.getZ()));
            return heights == null || heights.higher(pos.getY()) == null ? 15 : 0;
        }
        BlockState state = this.getBlockState(pos);
        return state.is(Blocks.LIGHT) ? state.getValue(LightBlock.LEVEL) : 0;
    }

    private static long columnKey(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    /** The boxes (in world coordinates) of blocks with collision that intersect the area. */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (BlockPos pos : this.storedBlocksWithin(Mth.floor(area.minX), Mth.floor(area.minY), Mth.floor(area.minZ),
                Mth.floor(area.maxX), Mth.floor(area.maxY), Mth.floor(area.maxZ))) {
            AABB box = this.collisionBox(pos);
            if (box != null && box.intersects(area)) {
                boxes.add(box);
            }
        }
        return boxes;
    }

    /**
     * The first block with a collision shape that the segment from -> to passes through,
     * or a miss at `to`.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to) {
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : this.storedBlocksWithin(Mth.floor(Math.min(from.x, to.x)), Mth.floor(Math.min(from.y, to.y)),
                Mth.floor(Math.min(from.z, to.z)), Mth.floor(Math.max(from.x, to.x)), Mth.floor(Math.max(from.y, to.y)),
                Mth.floor(Math.max(from.z, to.z)))) {
            AABB box = this.collisionBox(pos);
            Vec3 hit = box == null ? null : box.clip(from, to).orElse(null);
            if (hit != null && hit.distanceToSqr(from) < bestDistance) {
                bestDistance = hit.distanceToSqr(from);
                best = new BlockHitResult(hit, faceOf(box, hit), pos, false);
            }
        }
        return best != null ? best : BlockHitResult.miss(to, nearest(to.subtract(from)), BlockPos.containing(to.x, to.y, to.z));
    }

    private AABB collisionBox(BlockPos pos) {
        VoxelShape shape = this.getBlockState(pos).getCollisionShape(this, pos);
        return shape.isEmpty() ? null : shape.bounds().move(pos.getX(), pos.getY(), pos.getZ());
    }

    /** Positions holding a non-air block inside the block range (bounds inclusive). */
    private List<BlockPos> storedBlocksWithin(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        List<BlockPos> found = new ArrayList<>();
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        if (volume > this.blocks.size()) {
            for (BlockPos pos : this.blocks.keySet()) {
                if (pos.getX() >= minX && pos.getX() <= maxX && pos.getY() >= minY && pos.getY() <= maxY
                        && pos.getZ() >= minZ && pos.getZ() <= maxZ) {
                    found.add(pos);
                }
            }
            return found;
        }
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (this.blocks.containsKey(pos)) {
                        found.add(pos);
                    }
                }
            }
        }
        return found;
    }

    private static Direction faceOf(AABB box, Vec3 hit) {
        double[] distances = {
                Math.abs(hit.y - box.minY), Math.abs(hit.y - box.maxY), Math.abs(hit.z - box.minZ),
                Math.abs(hit.z - box.maxZ), Math.abs(hit.x - box.minX), Math.abs(hit.x - box.maxX)};
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < distances.length; i++) {
            if (distances[i] < distances[best]) {
                best = i;
            }
        }
        return faces[best];
    }

    private static Direction nearest(Vec3 delta) {
        double ax = Math.abs(delta.x);
        double ay = Math.abs(delta.y);
        double az = Math.abs(delta.z);
        if (ay >= ax && ay >= az) {
            return delta.y < 0 ? Direction.DOWN : Direction.UP;
        }
        if (ax >= az) {
            return delta.x < 0 ? Direction.WEST : Direction.EAST;
        }
        return delta.z < 0 ? Direction.NORTH : Direction.SOUTH;
    }

    // ---- entities -------------------------------------------------------------------------

    /** Adds the entity to the level; false when it is removed, already here, or its UUID is taken. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved()) {
            return false;
        }
        Entity sameUuid = this.entitiesByUuid.get(entity.getUUID());
        if (sameUuid != null && !sameUuid.isRemoved()) {
            return false;
        }
        this.entities.add(entity);
        this.entitiesById.put(entity.getId(), entity);
        this.entitiesByUuid.put(entity.getUUID(), entity);
        return true;
    }

    /** The live entity with that id, or null. */
    public Entity getEntity(int id) {
        Entity entity = this.entitiesById.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** The live entity with that UUID, or null. */
    public Entity getEntity(UUID uuid) {
        Entity entity = this.entitiesByUuid.get(uuid);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** All live entities, in the order they were added. */
    public List<Entity> getEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (!entity.isRemoved()) {
                live.add(entity);
            }
        }
        return live;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (!entity.isRemoved() && entityClass.isInstance(entity) && entity.getBoundingBox().intersects(area)) {
                T typed = entityClass.cast(entity);
                if (predicate.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    // ---- ticking and time -----------------------------------------------------------------

    /**
     * Ticks every live entity (its tickCount goes up first), drops removed entities, then
     * advances game and day time by one.
     */
    public void tick() {
        for (Entity entity : new ArrayList<>(this.entities)) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
            }
        }
        this.entities.removeIf(Entity::isRemoved);
        this.entitiesById.values().removeIf(Entity::isRemoved);
        this.entitiesByUuid.values().removeIf(Entity::isRemoved);
        // Day time always advances; the game stops it while the daylight-cycle game rule is off.
        this.gameTime++;
        this.dayTime++;
    }

    @Override
    public long getGameTime() {
        return this.gameTime;
    }

    public long getDayTime() {
        return this.dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** Day time within the day half of the 24000-tick day (0 to 11999). */
    public boolean isBrightOutside() {
        // The game tests sky darkness instead, which rain and thunder raise, so there it can turn
        // false earlier.
        return Math.floorMod(this.dayTime, TICKS_PER_DAY) < TICKS_PER_DAY / 2;
    }

    // ---- sounds and game events (recorded) ------------------------------------------------

    /** Records the sound; `except` is the entity that would not hear it (ignored here). */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.recordedSounds.add(new RecordedSound(sound, source, x, y, z, volume, pitch));
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** Every sound played so far (a live list: a reader may clear it). */
    public List<RecordedSound> getRecordedSounds() {
        return this.recordedSounds;
    }

    @Override
    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
        this.recordedGameEvents.add(new RecordedGameEvent(entity, event.value(), pos.immutable()));
    }

    /** Every game event so far (a live list: a reader may clear it). */
    public List<RecordedGameEvent> getRecordedGameEvents() {
        return this.recordedGameEvents;
    }

    /** Records the event that the game would send to the clients tracking the entity. */
    public void broadcastEntityEvent(Entity entity, byte id) {
        this.recordedEntityEvents.add(new RecordedEntityEvent(entity, id));
    }

    /** Every entity event so far; a client takes each one through the entity's handleEntityEvent. */
    public List<RecordedEntityEvent> getRecordedEntityEvents() {
        return this.recordedEntityEvents;
    }

    public record RecordedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public record RecordedGameEvent(Entity entity, GameEvent event, BlockPos pos) {
    }

    public record RecordedEntityEvent(Entity entity, byte id) {
    }
}
