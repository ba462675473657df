// Stand-in for Plantz's PlantProjectile (not the real Plantz mod): a plant's shot that flies each tick and damages the living entity it hits.
package joshxviii.plantz.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class PlantProjectile extends Projectile {
    /** A shot that has hit nothing is removed after this many ticks. */
    private static final int MAX_AGE_TICKS = 200;

    protected PlantProjectile(EntityType<? extends PlantProjectile> type, Level level) {
        super(type, level);
    }

    /** Damage dealt to a living entity on hit. */
    protected float getDamage() {
        return 2.0F;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isRemoved()) {
            return;
        }
        Vec3 movement = this.getDeltaMovement();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            this.onHit(hit);
            this.discard();
            return;
        }
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -this.getGravity(), 0.0));
        }
        if (this.tickCount > MAX_AGE_TICKS) {
            this.discard();
        }
    }

    /** Plant shots only strike living entities. */
    @Override
    protected boolean canHitEntity(Entity entity) {
        return super.canHitEntity(entity) && entity instanceof LivingEntity;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (this.level() instanceof ServerLevel level && result.getEntity() instanceof LivingEntity target) {
            target.hurtServer(level, this.damageSources().thrown(this, this.getOwner()), this.getDamage());
        }
    }
}
