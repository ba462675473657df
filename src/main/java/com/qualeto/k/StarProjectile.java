/*
 * Gravity-free projectile launched by FiveStarShooterPlant that flies straight, damages the first
 * hostile mob in its path and disappears on any hit, after 50 ticks or on reaching an unloaded
 * chunk. tick first tests the path for this tick through ProjectileUtil with canHitEntity, hands
 * any hit to hitTarget, and only then moves by the full delta movement. hitTarget takes its damage
 * from the owner's ATTACK_DAMAGE attribute, falling back to 2.0 without a living owner.
 */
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

public class StarProjectile extends Projectile {
    private static final float DEFAULT_DAMAGE = 2.0F;
    private static final int MAX_AGE_TICKS = 50;

    /**
     * Type-only constructor; gravity is switched off here as well as through getDefaultGravity.
     */
    public StarProjectile(EntityType<? extends StarProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public StarProjectile(Level level, FiveStarShooterPlant shooter) {
        this(QualeTo.STARFRUIT_STAR, level);
        this.setOwner(shooter);
        // Starts at the shooter's eye height, the height at which the whole fan travels.
        this.setPos(shooter.getX(), shooter.getY() + shooter.getEyeHeight(), shooter.getZ());
        this.setYRot(shooter.getYRot());
        this.setXRot(shooter.getXRot());
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }

        Vec3 movement = this.getDeltaMovement();
        // The hit test runs before the move, along the segment the star is about to cover this
        // tick.
        HitResult hitResult = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hitResult.getType() != HitResult.Type.MISS) {
            this.hitTarget(hitResult);
        }

        // Movement is applied here with no drag or gravity, so the star keeps the velocity set by
        // shoot.
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);

        // Removal on age or unloaded chunk happens only on the server; at 0.85 per tick a star
        // covers about 43 blocks before the 50-tick limit.
        if (!this.level().isClientSide()
                && (this.tickCount > MAX_AGE_TICKS || !this.level().hasChunkAt(this.blockPosition()))) {
            this.discard();
        }
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Only hostile mobs other than the owner and plants are hittable; players and passive
        // animals are passed through.
        return super.canHitEntity(entity)
                && entity != this.getOwner()
                && !PlantChecks.isPlant(entity)
                && entity instanceof Mob
                && entity instanceof Enemy;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0D;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    private void hitTarget(HitResult hitResult) {
        // On the client the star is left alone; only the server applies damage and removes it.
        if (this.level().isClientSide()) return;

        if (hitResult instanceof EntityHitResult entityHit
                && this.level() instanceof ServerLevel level
                && entityHit.getEntity() instanceof LivingEntity target
                && !PlantChecks.isPlant(target)) {
            Entity owner = this.getOwner();
            // With no owner or a non-living owner, damage falls back to 2.0.
            float damage = owner instanceof LivingEntity livingOwner
                    ? (float) livingOwner.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : DEFAULT_DAMAGE;
            DamageImmunity.resetPlantDamageImmunity(target);
            target.hurtServer(level, this.damageSources().thrown(this, owner), damage);
        }

        // Every hit removes the star, including block hits and entities that fail the checks
        // above.
        this.discard();
    }
}
