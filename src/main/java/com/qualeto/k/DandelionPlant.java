package com.qualeto.k;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Turret plant that blows one dandelion puff straight at the nearest enemy on each cycle.
 */
public final class DandelionPlant extends AbstractTargetingPlant {
    /**
     * While a target is held, one puff goes out every 24 ticks. It is queued on the tick the
     * cooldown reaches 0 and fired two ticks later.
     */
    private static final int COOLDOWN_TIME = 24;
    private static final int ACTION_DELAY = 2;
    private static final double PROJECTILE_VELOCITY = 0.85D;
    /**
     * Zero inaccuracy, so the puff flies exactly along the aim.
     */
    private static final float PROJECTILE_INACCURACY = 0.0F;

    /**
     * Starts at 0, so the first puff is queued on the first tick after startup that has a target.
     */
    private int attackCooldown;
    /**
     * -1 means no puff is pending; 0 means it fires this tick.
     */
    private int actionDelayTicks = -1;

    public DandelionPlant(EntityType<? extends DandelionPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isAlive()) return;

        // For the first 20 ticks, and while asleep, the plant neither targets nor shoots.
        if (this.tickCount <= STARTUP_DELAY || PlantSleep.isAsleep(this)) {
            this.setAggressive(false);
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }

        LivingEntity target = this.currentTarget();
        if (target == null) {
            this.setAggressive(false);
            // The cooldown still runs down without a target, and a pending puff is cancelled.
            this.attackCooldown = Math.max(0, this.attackCooldown - 1);
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }

        this.setAggressive(true);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Besides the look control, the body is turned at once, by at most 30 degrees per call.
        this.lookAt(target, 30.0F, 30.0F);

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        // Counting down before the zero check makes ACTION_DELAY 2 fire exactly two ticks after
        // the attack starts.
        if (this.actionDelayTicks > 0) {
            this.actionDelayTicks--;
        }
        if (this.actionDelayTicks == 0) {
            this.shootPuff(target);
            this.actionDelayTicks = -1;
        }

        // Runs after firing, so a puff is never queued and fired in the same tick.
        if (this.attackCooldown <= 0) {
            this.attackCooldown = COOLDOWN_TIME;
            this.actionDelayTicks = ACTION_DELAY;
            this.startAction(12);
        }

        this.updateAnimationState();
    }

    private void shootPuff(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel level)) return;

        DandelionPuffProjectile puff = new DandelionPuffProjectile(level, this);
        // Spawned first, so the aim below is taken from the puff's own starting point.
        Projectile.spawnProjectile(puff, level, ItemStack.EMPTY);
        // The puff has no gravity, so it is aimed straight at the middle of the target's body.
        Vec3 direction = new Vec3(
                target.getX() - puff.getX(),
                target.getY() + target.getBbHeight() / 2.0D - puff.getY(),
                target.getZ() - puff.getZ());
        // A target at the puff's own spot gives no direction, so the spawned puff is removed.
        if (direction.lengthSqr() <= 1.0E-6D) {
            puff.discard();
            return;
        }
        // shoot normalizes the direction, so the distance to the target does not change the speed
        // of 0.85 per tick.
        puff.shoot(direction.x, direction.y, direction.z, (float) PROJECTILE_VELOCITY, PROJECTILE_INACCURACY);
    }
}
