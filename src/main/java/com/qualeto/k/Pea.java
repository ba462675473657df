/*
 * Projectile fired by PeaShooterPlant that moves itself each tick: it checks for a hit along its
 * current motion, moves, turns to face its motion and falls by 0.03 per tick. Hits count only on
 * living, non-plant Enemy mobs other than its owner. A hit deals 2 thrown damage and, half the
 * time when the owner is a PeaShooterPlant, applies Slowness and knockback. The pea is removed on
 * any hit, after 100 ticks, in an unloaded chunk, or on the server when FeatureFlags is off.
 */
package com.qualeto.k;

import com.qualeto.QualeTo;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Pea extends Projectile {
    private static final int MAX_AGE_TICKS = 100;

    public Pea(EntityType<? extends Pea> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at the owner's eye height with the owner's facing; the velocity comes from the
     * shooter's later shoot call.
     */
    public Pea(Level level, PeaShooterPlant owner) {
        this(QualeTo.ROCKY_PEA, level);
        this.setOwner(owner);
        this.setPos(owner.getX(), owner.getY() + owner.getEyeHeight(), owner.getZ());
        this.setYRot(owner.getYRot());
        this.setXRot(owner.getXRot());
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
        // The hit test runs before moving and covers this tick's whole motion vector, so a pea
        // cannot pass through a mob between two positions.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) this.hitTarget(hit);
        // Position advances by the motion read before gravity is applied, so gravity only affects
        // the next tick's step.
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        if (!this.isNoGravity()) this.setDeltaMovement(this.getDeltaMovement().add(0, -this.getGravity(), 0));
        if (!this.level().isClientSide() && (this.tickCount > MAX_AGE_TICKS || !this.level().hasChunkAt(this.blockPosition())))
            this.discard();
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        return super.canHitEntity(entity) && entity != this.getOwner() && !PlantChecks.isPlant(entity)
                && entity instanceof Mob && entity instanceof Enemy;
    }

    @Override
    protected double getDefaultGravity() {
        // Read through getGravity() here and by PeaShooterPlant's arc calculation, so changing it
        // changes the aim as well.
        return 0.03D;
    }

    private void hitTarget(HitResult hit) {
        if (!(this.level() instanceof ServerLevel level)) {
            this.discard();
            return;
        }
        // Block hits and non-living entities take no damage; the pea is removed either way.
        if (hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity target) {
            Entity owner = this.getOwner();
            if (!PlantChecks.isPlant(target)) {
                DamageImmunity.resetPlantDamageImmunity(target);
                target.hurtServer(level, this.damageSources().thrown(this, owner), 2.0F);
                // nextBoolean on the shooter's random gives the Slowness (amplifier 255, 10 ticks)
                // and the knockback a 50% chance per hit.
                if (owner instanceof PeaShooterPlant shooter && shooter.getRandom().nextBoolean()) {
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 255, false, true));
                    Vec3 pushAway = target.position().subtract(shooter.position()).multiply(1.0, 0.0, 1.0);
                    // Skips the push when the target stands at the shooter's horizontal position,
                    // where normalize has no direction. For example, an offset of (3, 0, 4)
                    // normalizes to (0.6, 0, 0.8), giving a push of (0.27, 0.05, 0.36).
                    if (pushAway.lengthSqr() > 1.0E-6) {
                        Vec3 pushDirection = pushAway.normalize();
                        target.push(pushDirection.x * 0.45, 0.05, pushDirection.z * 0.45);
                        target.hurtMarked = true;
                    }
                }
            }
        }
        this.discard();
    }
}
