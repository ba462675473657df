// Stand-in for Minecraft's Entity (not the real game): position, rotation, motion, box, fire, freezing, removal and saving, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double COLLISION_EPSILON = 1.0E-7;

    /** The entity's type; the first EntityType field declared here (QualeTo overwrites it by reflection). */
    private EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    public int tickCount;
    /** Seeded from the level's random source, so a level with a fixed seed behaves the same each run. */
    protected final RandomSource random;
    /** Ticks left in which new damage only counts as far as it exceeds the last hit (see LivingEntity.hurtServer). */
    public int invulnerableTime;
    /** Set when the motion was changed by a hit or push. */
    public boolean hurtMarked;
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    private EntityDimensions dimensions;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    private boolean noGravity;
    private int remainingFireTicks;
    private int ticksFrozen;
    private boolean hasGlowingTag;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The game gives each entity an unseeded source; drawing from the level's here makes
        // creation order shift every entity's rolls.
        this.random = level == null ? RandomSource.create() : RandomSource.create(level.getRandom().nextLong());
        this.uuid = UUID.randomUUID();
        this.dimensions = type.getDimensions();
        this.bb = this.dimensions.makeBoundingBox(this.position);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    // ---- identity -------------------------------------------------------------------------

    public Level level() {
        return this.level;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public String getScoreboardName() {
        return this.uuid.toString();
    }

    public Component getName() {
        return Component.translatable(this.type.getDescriptionId());
    }

    /** The scoreboard team this entity's scoreboard name belongs to, or null. */
    public PlayerTeam getTeam() {
        return this.level.getScoreboard().getPlayersTeam(this.getScoreboardName());
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    public boolean isSpectator() {
        return false;
    }

    /** The item a player gets by picking this entity; none by default. */
    public ItemStack getPickResult() {
        return null;
    }

    /** A player's use on this entity; nothing happens by default. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- ticking --------------------------------------------------------------------------

    /** Remembers position and rotation as the previous ones (the level does this before each tick). */
    public void setOldPosAndRot() {
        this.xo = this.position.x;
        this.yo = this.position.y;
        this.zo = this.position.z;
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
    }

    public void tick() {
        this.baseTick();
    }

    /**
     * Burning: a fire-immune entity loses 4 fire ticks a tick; any other loses 1 and, on the
     * server, takes 1 ON_FIRE damage whenever the remaining ticks are a multiple of 20.
     * Falling 64 blocks below the world's bottom removes the entity.
     */
    public void baseTick() {
        // None of the game's water, lava or powder-snow ticking happens here; ticksFrozen only
        // changes through its setter.
        if (this.remainingFireTicks > 0) {
            if (this.fireImmune()) {
                this.remainingFireTicks = Math.max(0, this.remainingFireTicks - 4);
            } else {
                if (this.remainingFireTicks % 20 == 0 && this.level instanceof ServerLevel serverLevel) {
                    this.hurtServer(serverLevel, this.damageSources().onFire(), 1.0F);
                }
                this.remainingFireTicks--;
            }
        }
        if (this.getY() < this.level.getMinY() - 64) {
            this.onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        this.discard();
    }

    // ---- removal --------------------------------------------------------------------------

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public final void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        this.setRemoved(reason);
    }

    /** Marks the entity removed (the first reason wins) and calls onRemoval once. */
    public final void setRemoved(RemovalReason reason) {
        // A second removal is ignored here; the game keeps the first reason but runs onRemoval
        // again.
        if (this.removalReason == null) {
            this.removalReason = reason;
            this.onRemoval(reason);
        }
    }

    /** Called once when the entity is removed. */
    public void onRemoval(RemovalReason reason) {
    }

    /** What a client does with an entity event the server broadcast; nothing by default. */
    public void handleEntityEvent(byte id) {
    }

    public boolean isRemoved() {
        return this.removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return this.removalReason;
    }

    // ---- position, box and rotation ------------------------------------------------------

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position.x, this.position.y, this.position.z);
    }

    public final double getX() {
        return this.position.x;
    }

    public final double getY() {
        return this.position.y;
    }

    public final double getZ() {
        return this.position.z;
    }

    public double getEyeY() {
        return this.position.y + this.dimensions.eyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public final float getEyeHeight() {
        return this.dimensions.eyeHeight();
    }

    public final float getBbWidth() {
        return this.dimensions.width();
    }

    public final float getBbHeight() {
        return this.dimensions.height();
    }

    public final AABB getBoundingBox() {
        return this.bb;
    }

    public final void setBoundingBox(AABB box) {
        this.bb = box;
    }

    /** Moves to the position; the box is rebuilt from the dimensions around it. */
    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = this.dimensions.makeBoundingBox(this.position);
    }

    /** Places the entity with a rotation, also as its previous position and rotation. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.snapTo(x, y, z, yRot, xRot);
    }

    /** Takes the type's current dimensions and rebuilds the box at the position. */
    public void refreshDimensions() {
        this.dimensions = this.type.getDimensions();
        this.bb = this.dimensions.makeBoundingBox(this.position);
    }

    public float getYRot() {
        return this.yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    /** Between the previous and the current yaw. */
    public float getYRot(float partialTick) {
        return partialTick == 1.0F ? this.yRot : Mth.lerp(partialTick, this.yRotO, this.yRot);
    }

    public float getXRot(float partialTick) {
        return partialTick == 1.0F ? this.xRot : Mth.lerp(partialTick, this.xRotO, this.xRot);
    }

    /** Yaw in degrees: 0 faces +z (south), 90 faces -x (west). */
    public void setYRot(float yRot) {
        // A NaN or infinite angle is stored here; the game ignores it and keeps the old one.
        this.yRot = yRot;
    }

    /** Pitch in degrees: positive looks down. */
    public void setXRot(float xRot) {
        // Non-finite values are stored too, unlike the game.
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public double distanceToSqr(Entity other) {
        return this.position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 pos) {
        return this.position.distanceToSqr(pos);
    }

    public double distanceToSqr(double x, double y, double z) {
        return this.position.distanceToSqr(x, y, z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(this.distanceToSqr(other));
    }

    // ---- motion ---------------------------------------------------------------------------

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    /** Adds to the motion. */
    public void push(double x, double y, double z) {
        // The game also marks the entity as having an impulse; there is no such flag here.
        this.setDeltaMovement(this.deltaMovement.add(x, y, z));
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** The fall acceleration per tick: 0 with no gravity, else getDefaultGravity(). */
    public final double getGravity() {
        return this.isNoGravity() ? 0.0 : this.getDefaultGravity();
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    /**
     * Moves by the offset, stopped by blocks with collision (axis by axis: y, x, z). Sets onGround
     * when a downward move was stopped, and zeroes the motion along each stopped axis.
     */
    protected void moveWithCollisions(Vec3 offset) {
        // Never steps up, and other entities never block; the game's movement does both.
        AABB box = this.bb;
        List<AABB> obstacles = this.level.getBlockCollisions(box.expandTowards(offset));
        double dy = offset.y;
        for (AABB obstacle : obstacles) {
            dy = clip(dy, box.minY, box.maxY, obstacle.minY, obstacle.maxY,
                    overlaps(box.minX, box.maxX, obstacle.minX, obstacle.maxX) && overlaps(box.minZ, box.maxZ, obstacle.minZ, obstacle.maxZ));
        }
        box = box.move(0.0, dy, 0.0);
        // Always x before z; the game moves z first when it is the larger part, so corner hits can
        // end differently.
        double dx = offset.x;
        for (AABB obstacle : obstacles) {
            dx = clip(dx, box.minX, box.maxX, obstacle.minX, obstacle.maxX,
                    overlaps(box.minY, box.maxY, obstacle.minY, obstacle.maxY) && overlaps(box.minZ, box.maxZ, obstacle.minZ, obstacle.maxZ));
        }
        box = box.move(dx, 0.0, 0.0);
        double dz = offset.z;
        for (AABB obstacle : obstacles) {
            dz = clip(dz, box.minZ, box.maxZ, obstacle.minZ, obstacle.maxZ,
                    overlaps(box.minY, box.maxY, obstacle.minY, obstacle.maxY) && overlaps(box.minX, box.maxX, obstacle.minX, obstacle.maxX));
        }
        boolean stoppedX = dx != offset.x;
        boolean stoppedY = dy != offset.y;
        boolean stoppedZ = dz != offset.z;
        this.horizontalCollision = stoppedX || stoppedZ;
        this.verticalCollision = stoppedY;
        this.onGround = stoppedY && offset.y < 0.0;
        this.setPos(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
        Vec3 motion = this.deltaMovement;
        this.deltaMovement = new Vec3(stoppedX ? 0.0 : motion.x, stoppedY ? 0.0 : motion.y, stoppedZ ? 0.0 : motion.z);
    }

    private static boolean overlaps(double min1, double max1, double min2, double max2) {
        return min1 < max2 - COLLISION_EPSILON && max1 > min2 + COLLISION_EPSILON;
    }

    /** The part of a move along one axis that stays clear of the obstacle. */
    private static double clip(double move, double min, double max, double obstacleMin, double obstacleMax, boolean facing) {
        if (!facing) {
            return move;
        }
        if (move > 0.0 && max <= obstacleMin + COLLISION_EPSILON) {
            return Math.min(move, obstacleMin - max);
        }
        if (move < 0.0 && min >= obstacleMax - COLLISION_EPSILON) {
            return Math.max(move, obstacleMax - min);
        }
        return move;
    }

    // ---- fire, freezing, glowing, sound ---------------------------------------------------

    public boolean fireImmune() {
        return this.type.fireImmune();
    }

    /** Sets fire for at least that many seconds (20 ticks each). */
    public final void igniteForSeconds(float seconds) {
        this.igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (this.remainingFireTicks < ticks) {
            this.remainingFireTicks = ticks;
        }
    }

    public int getRemainingFireTicks() {
        return this.remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return !this.fireImmune() && this.remainingFireTicks > 0;
    }

    public int getTicksFrozen() {
        return this.ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFullyFrozen() {
        return this.ticksFrozen >= this.getTicksRequiredToFreeze();
    }

    public final void setGlowingTag(boolean glowing) {
        this.hasGlowingTag = glowing;
    }

    public boolean hasGlowingTag() {
        return this.hasGlowingTag;
    }

    public boolean isCurrentlyGlowing() {
        return this.hasGlowingTag;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Plays (records) the sound at the entity's position. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        // No silent check here; the game plays nothing for a silent entity.
        this.level.playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
    }

    // ---- saving ---------------------------------------------------------------------------

    /**
     * Writes position, motion, rotation, fire ticks, frozen ticks and the no-gravity flag, then
     * (for a living entity) its health, then addAdditionalSaveData. The type id is not written.
     */
    public void saveWithoutId(ValueOutput output) {
        // These keys are not the game's, which saves Pos, Motion and Rotation as lists, so saves
        // do not carry over.
        output.putDouble("X", this.getX());
        output.putDouble("Y", this.getY());
        output.putDouble("Z", this.getZ());
        output.putDouble("MotionX", this.deltaMovement.x);
        output.putDouble("MotionY", this.deltaMovement.y);
        output.putDouble("MotionZ", this.deltaMovement.z);
        output.putDouble("YRot", this.yRot);
        output.putDouble("XRot", this.xRot);
        output.putInt("Fire", this.remainingFireTicks);
        output.putInt("TicksFrozen", this.ticksFrozen);
        output.putBoolean("NoGravity", this.noGravity);
        this.saveBaseData(output);
        this.addAdditionalSaveData(output);
    }

    /** Reads what saveWithoutId wrote; missing values keep the entity's current ones. */
    public void load(ValueInput input) {
        this.snapTo(input.getDoubleOr("X", this.getX()), input.getDoubleOr("Y", this.getY()), input.getDoubleOr("Z", this.getZ()),
                (float) input.getDoubleOr("YRot", this.yRot), (float) input.getDoubleOr("XRot", this.xRot));
        this.deltaMovement = new Vec3(input.getDoubleOr("MotionX", this.deltaMovement.x),
                input.getDoubleOr("MotionY", this.deltaMovement.y), input.getDoubleOr("MotionZ", this.deltaMovement.z));
        this.remainingFireTicks = input.getIntOr("Fire", this.remainingFireTicks);
        this.ticksFrozen = input.getIntOr("TicksFrozen", this.ticksFrozen);
        this.noGravity = input.getBooleanOr("NoGravity", this.noGravity);
        this.loadBaseData(input);
        this.readAdditionalSaveData(input);
    }

    /** Base data of a subclass kind (a living entity's health), written before the additional data. */
    protected void saveBaseData(ValueOutput output) {
    }

    protected void loadBaseData(ValueInput input) {
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + this.type.toShortString() + " #" + this.id + " at " + this.position + "]";
    }

    /**
     * Only two of the game's reasons; unloading and dimension change have none.
     */
    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
