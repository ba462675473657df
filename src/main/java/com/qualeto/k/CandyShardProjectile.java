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
 * Candy shard flung out of a burst candy (CandyProjectile). It lasts at most 10 ticks and hurts the first
 * hostile mob it hits for half of the shooter's damage.
 */
public final class CandyShardProjectile extends Projectile {
    /**
     * Used only when the owner is gone or not living; after the share it deals 1.
     */
    private static final float DEFAULT_DAMAGE = 2.0F;
    /**
     * Half the owner's attack: an attack damage of 4 makes each shard deal 2.
     */
    private static final float DAMAGE_SHARE = 0.5F;
    /**
     * At the burst's speed a shard covers only about 3.6 blocks outward in these 10 ticks.
     */
    private static final int MAX_AGE_TICKS = 10;

    /**
     * The mob the candy itself hit. The shards start inside it, so without this they would all
     * hit it again at once. Not saved: a shard does not live long enough to matter.
     */
    private Entity spared;

    public CandyShardProjectile(EntityType<? extends CandyShardProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * spared is null when the candy hit a block; the shard may then hit any hostile mob.
     */
    public CandyShardProjectile(Level level, CandyProjectile candy, Entity spared) {
        this(QualeTo.CANDY_SHARD, level);
        // The shard belongs to the plant that lobbed the candy, so its damage follows that plant.
        this.setOwner(candy.getOwner());
        // The shard starts where the candy was when it burst.
        this.setPos(candy.getX(), candy.getY(), candy.getZ());
        this.spared = spared;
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
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) this.hitTarget(hit);
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        if (!this.isNoGravity()) this.setDeltaMovement(this.getDeltaMovement().add(0, -this.getGravity(), 0));
        if (!this.level().isClientSide() && (this.tickCount > MAX_AGE_TICKS || !this.level().hasChunkAt(this.blockPosition())))
            this.discard();
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // When spared is null this test excludes nothing extra.
        return super.canHitEntity(entity) && entity != this.getOwner() && entity != this.spared
                && !PlantChecks.isPlant(entity) && entity instanceof Mob && entity instanceof Enemy;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03D;
    }

    private void hitTarget(HitResult hit) {
        // Clients only drop their copy; damage is dealt on the server.
        if (!(this.level() instanceof ServerLevel level)) {
            this.discard();
            return;
        }
        if (hit instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity target
                && !PlantChecks.isPlant(target)) {
            Entity owner = this.getOwner();
            float damage = owner instanceof LivingEntity livingOwner
                    ? (float) livingOwner.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : DEFAULT_DAMAGE;
            // Cleared so the shard lands even right after the candy or another shard has hurt the
            // same mob.
            DamageImmunity.resetPlantDamageImmunity(target);
            target.hurtServer(level, this.damageSources().thrown(this, owner), damage * DAMAGE_SHARE);
        }
        // Any hit, including a block, removes the shard.
        this.discard();
    }
}
