/*
 * Implements the needle fired by NeedlePlant and a poison-over-time effect shared by all needles.
 * tick moves the needle by hand: it tests the path for a hit, moves, turns to face its motion and
 * then adds gravity, and on the server removes itself after 80 ticks or outside loaded chunks. A
 * hit on a living non-plant deals the owner's attack damage, adds the vanilla poison effect and
 * records the target in the static POISONED_TARGETS map. tickPoison, called from NeedlePlant.tick,
 * walks that map for one dimension per game tick and deals extra damage every 25 ticks without
 * taking a target below 1 health.
 */
package com.qualeto.k;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import com.qualeto.QualeTo;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NeedleProjectile extends Projectile {
    /**
     * Keyed by entity UUID across all dimensions and needles; entries are removed only inside
     * tickPoison.
     */
    private static final Map<UUID, PoisonEntry> POISONED_TARGETS = new HashMap<>();
    /**
     * Last game tick tickPoison ran for each dimension, used to skip repeat calls within one tick.
     */
    private static final Map<ResourceKey<Level>, Long> LAST_POISON_TICK = new HashMap<>();
    /**
     * Poison length in ticks, used for the vanilla effect and for an entry's remainingTicks.
     */
    private static final int POISON_DURATION = 100;
    /**
     * Ticks between two extra damage steps, and also the first wait after a new entry.
     */
    private static final int POISON_INTERVAL = 25;

    public NeedleProjectile(EntityType<? extends NeedleProjectile> type, Level level) {
        super(type, level);
    }

    public NeedleProjectile(Level level, NeedlePlant owner) {
        this(QualeTo.BEE_NEEDLE, level);
        setOwner(owner);
        // Starts at the owner's eye height, the origin NeedlePlant.shootTarget aims from.
        setPos(owner.getX(), owner.getY() + owner.getEyeHeight(), owner.getZ());
        setYRot(owner.getYRot());
        setXRot(owner.getXRot());
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }

        Vec3 movement = this.getDeltaMovement();
        // The hit is tested along the current motion before moving, so a mob in this tick's step
        // is found before the needle passes it.
        HitResult hitResult = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hitResult.getType() != HitResult.Type.MISS) {
            this.hitTarget(hitResult);
        }

        // Position is updated by hand after the hit test; after a hit on the server the needle has
        // already been discarded.
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);

        if (!this.isNoGravity()) {
            // Gravity is added after the move, so it bends the next step rather than this one, and
            // it is the same getGravity value NeedlePlant aims with.
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -this.getGravity(), 0.0));
        }

        // Server-side limits: 80 ticks of flight, or as soon as the needle's block is in an
        // unloaded chunk.
        if (!this.level().isClientSide() && (this.tickCount > 80 || !this.level().hasChunkAt(this.blockPosition()))) {
            this.discard();
        }
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }

    /**
     * The needle registers no synced fields of its own.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
    }

    /**
     * Only the server resolves hits; any hit, including a block or an entity it does not hurt,
     * ends with the needle discarded.
     */
    private void hitTarget(HitResult hitResult) {
        if (this.level().isClientSide()) {
            return;
        }

        if (hitResult instanceof EntityHitResult entityHitResult
                && this.level() instanceof ServerLevel serverLevel
                && entityHitResult.getEntity() instanceof LivingEntity target
                && !PlantChecks.isPlant(target)) {
            Entity owner = this.getOwner();
            // Damage follows the owner's ATTACK_DAMAGE attribute, or 2.0 when the owner is gone or
            // not a living entity.
            float damage = owner instanceof LivingEntity livingOwner
                    ? (float) livingOwner.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : 2.0F;

            DamageImmunity.resetPlantDamageImmunity(target);
            // The velocity saved before the hit is restored once damage lands, so the needle hurts
            // the target without changing its motion.
            Vec3 previousVelocity = target.getDeltaMovement();
            if (target.hurtServer(serverLevel, this.damageSources().thrown(this, owner), damage)) {
                target.setDeltaMovement(previousVelocity);
                // Poison is applied and recorded only when hurtServer reports that the damage was
                // taken.
                target.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_DURATION, 0, false, true, true));
                PoisonEntry existing = POISONED_TARGETS.get(target.getUUID());
                // A target that changed dimension starts a new entry in the one it is in now.
                if (existing == null || !existing.dimension.equals(serverLevel.dimension())) {
                    POISONED_TARGETS.put(target.getUUID(), new PoisonEntry(serverLevel.dimension(), POISON_DURATION, POISON_INTERVAL));
                } else {
                    // A repeat hit only extends the remaining time to at least 100 ticks and keeps
                    // the current damage countdown, so hitting again does not delay the next
                    // damage step.
                    existing.refresh(POISON_DURATION);
                }
            }
        }

        this.discard();
    }

    /**
     * Example: a fresh entry with 100 ticks left deals damage on the 25th, 50th, 75th and 100th
     * call for its dimension and is removed on the 101st, when remainingTicks has reached 0.
     */
    public static void tickPoison(ServerLevel level) {
        long gameTime = level.getGameTime();
        // Several plants call this each tick; run at most once per dimension and game tick.
        Long lastTick = LAST_POISON_TICK.put(level.dimension(), gameTime);
        // put stores the current tick before the check, so the first caller in a tick runs and
        // each later caller gets its own tick back and returns.
        if (lastTick != null && lastTick == gameTime) {
            return;
        }

        Iterator<Map.Entry<UUID, PoisonEntry>> iterator = POISONED_TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PoisonEntry> entry = iterator.next();
            PoisonEntry poison = entry.getValue();
            // An entry of another dimension waits for that dimension's tick.
            if (!poison.dimension.equals(level.dimension())) {
                continue;
            }
            // The checks short-circuit, so remainingTicks counts down only for a target still
            // found alive in this level, and the post-decrement tests the value before it drops.
            if (!(level.getEntity(entry.getKey()) instanceof LivingEntity target)
                    || !target.isAlive()
                    || PlantChecks.isPlant(target)
                    || poison.remainingTicks-- <= 0) {
                iterator.remove();
                continue;
            }

            poison.tickUntilDamage--;
            if (poison.tickUntilDamage > 0) {
                continue;
            }
            poison.tickUntilDamage = POISON_INTERVAL;

            if (target.getHealth() > 1.0F) {
                // Damage is capped at 1 and never takes health below 1: at 1.5 health it deals
                // 0.5, at 1 or less it deals nothing.
                float damage = Math.min(1.0F, target.getHealth() - 1.0F);
                DamageImmunity.resetPlantDamageImmunity(target);
                target.hurtServer(level, target.damageSources().magic(), damage);
            }
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Only hostile mobs other than the owner and plants can be hit; the path test in tick
        // skips all other entities.
        return super.canHitEntity(target)
                && target != this.getOwner()
                && !PlantChecks.isPlant(target)
                && target instanceof Mob
                && target instanceof Enemy;
    }

    private static final class PoisonEntry {
        private final ResourceKey<Level> dimension;
        private int remainingTicks;
        private int tickUntilDamage;

        private PoisonEntry(ResourceKey<Level> dimension, int remainingTicks, int tickUntilDamage) {
            this.dimension = dimension;
            this.remainingTicks = remainingTicks;
            this.tickUntilDamage = tickUntilDamage;
        }

        private void refresh(int ticks) {
            // Never shortens an entry: a remaining time longer than ticks is kept.
            this.remainingTicks = Math.max(this.remainingTicks, ticks);
        }
    }
}
