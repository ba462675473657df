// Stand-in for Minecraft's Projectile (not the real game): an owned shot; shoot() sets its motion, subclasses move it and handle hits.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    /** Spread per unit of inaccuracy (standard deviation of each direction component). */
    private static final double SPREAD = 0.0075;

    private Entity owner;
    private UUID ownerUuid;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** Adds the projectile to the level and returns it (the stack is not used). */
    public static <T extends Projectile> T spawnProjectile(T projectile, ServerLevel level, ItemStack stack) {
        level.addFreshEntity(projectile);
        return projectile;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.getUUID();
    }

    /** The owner: the entity set, or (after loading) the live entity with the saved UUID; may be null. */
    public Entity getOwner() {
        if (this.owner == null && this.ownerUuid != null) {
            this.owner = this.level().getEntity(this.ownerUuid);
        }
        return this.owner;
    }

    /**
     * Motion = the normalised direction, spread by Gaussian noise scaled by inaccuracy, times
     * velocity; the projectile turns to face it.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize().add(
                this.random.nextGaussian() * SPREAD * inaccuracy,
                this.random.nextGaussian() * SPREAD * inaccuracy,
                this.random.nextGaussian() * SPREAD * inaccuracy);
        Vec3 motion = direction.scale(velocity);
        this.setDeltaMovement(motion);
        ProjectileUtil.rotateTowardsMovement(this, 1.0F);
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

    /** Not the owner, alive, not a spectator. */
    protected boolean canHitEntity(Entity target) {
        // The owner is never hit here, unlike Minecraft, which allows it once the projectile has
        // left the owner.
        return target != this.getOwner() && target.isAlive() && !target.isSpectator();
    }

    /** Sends a hit to onHitEntity or onHitBlock. */
    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            this.onHitEntity(entityHit);
        } else if (result instanceof BlockHitResult blockHit && result.getType() == HitResult.Type.BLOCK) {
            this.onHitBlock(blockHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    /** Projectiles take no damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (this.ownerUuid != null) {
            // Saved as a UUID string, unlike Minecraft, which stores the owner's UUID as an int
            // array.
            output.putString("Owner", this.ownerUuid.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        String saved = input.getStringOr("Owner", "");
        if (!saved.isEmpty()) {
            this.ownerUuid = UUID.fromString(saved);
            this.owner = null;
        }
    }
}
