package com.qualeto.k;

import com.qualeto.QualeTo;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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

/**
 * Candy lobbed by the sweet pea on an arc. It hurts the hostile mob it hits and, on any hit,
 * bursts into candy shards (CandyShardProjectile) flung outward.
 */
public final class CandyProjectile extends Projectile {
    /**
     * Used only when the owner is gone or is not a living entity.
     */
    private static final float DEFAULT_DAMAGE = 2.0F;
    private static final int MAX_AGE_TICKS = 100;
    /**
     * Four shards, spaced a quarter turn apart.
     */
    private static final int SHARD_COUNT = 4;
    private static final float SHARD_VELOCITY = 0.4F;
    /**
     * Upward part of each shard's direction, against 1 outward, so shards fly out on a low hop.
     */
    private static final double SHARD_LIFT = 0.5D;

    public CandyProjectile(EntityType<? extends CandyProjectile> type, Level level) {
        super(type, level);
    }

    public CandyProjectile(Level level, CandyLobberPlant shooter) {
        this(QualeTo.CANDY, level);
        this.setOwner(shooter);
        // Starts at the shooter's eye height, facing the way the shooter faces; this constructor
        // gives it no motion.
        this.setPos(shooter.getX(), shooter.getY() + shooter.getEyeHeight(), shooter.getZ());
        this.setYRot(shooter.getYRot());
        this.setXRot(shooter.getXRot());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        Vec3 movement = this.getDeltaMovement();
        // Hit detection uses this tick's motion before the position moves, so a hit cannot be
        // stepped past.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) this.hitTarget(hit);
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        // Gravity is subtracted after moving; the sweet pea's arc is computed from the same value.
        if (!this.isNoGravity()) this.setDeltaMovement(this.getDeltaMovement().add(0, -this.getGravity(), 0));
        // Removed without bursting after 100 ticks or on entering an unloaded chunk.
        if (!this.level().isClientSide() && (this.tickCount > MAX_AGE_TICKS || !this.level().hasChunkAt(this.blockPosition())))
            this.discard();
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Only hostile mobs can be hit; the owner and other plants are flown through.
        return super.canHitEntity(entity) && entity != this.getOwner() && !PlantChecks.isPlant(entity)
                && entity instanceof Mob && entity instanceof Enemy;
    }

    @Override
    protected double getDefaultGravity() {
        // 0.03 is taken from the vertical motion on each tick.
        return 0.03D;
    }

    private void hitTarget(HitResult hit) {
        // On the client a hit only removes the local copy; damage and shards happen on the server
        // alone.
        if (!(this.level() instanceof ServerLevel level)) {
            this.discard();
            return;
        }
        // Stays null after a block hit, so the shards then spare no mob.
        Entity struck = null;
        if (hit instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity target
                && !PlantChecks.isPlant(target)) {
            Entity owner = this.getOwner();
            // Damage follows the shooter's attack attribute; 2, the sweet pea's, is used only when
            // the owner is gone.
            float damage = owner instanceof LivingEntity livingOwner
                    ? (float) livingOwner.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : DEFAULT_DAMAGE;
            // Runs before the hit, so a mob hurt moments ago still takes this damage.
            DamageImmunity.resetPlantDamageImmunity(target);
            target.hurtServer(level, this.damageSources().thrown(this, owner), damage);
            struck = target;
        }
        this.burst(level, struck);
        // Any hit, including a block, bursts and removes the candy.
        this.discard();
    }

    // Flings the shards out evenly around a random starting angle, from where the candy is now.
    private void burst(ServerLevel level, Entity struck) {
        double startAngle = this.random.nextDouble() * Math.PI * 2.0D;
        for (int index = 0; index < SHARD_COUNT; index++) {
            // Spaced 2π/4 apart, so a start of 0 gives angles of 0, 90, 180 and 270 degrees.
            double angle = startAngle + index * Math.PI * 2.0D / SHARD_COUNT;
            CandyShardProjectile shard = new CandyShardProjectile(level, this, struck);
            level.addFreshEntity(shard);
            // shoot normalizes the direction. (cos, 0.5, sin) has a length of about 1.118, so at
            // speed 0.4 a shard moves about 0.36 outward and 0.18 upward per tick. Zero inaccuracy
            // adds no spread.
            shard.shoot(Math.cos(angle), SHARD_LIFT, Math.sin(angle), SHARD_VELOCITY, 0.0F);
        }
    }
}
