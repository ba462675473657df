/*
 * Runs a plant that, every 10 ticks on the server, deals 30 damage to attackable mobs in a 4-block
 * strip ahead of it or behind it. Its first hit starts a countdown, and 200 ticks later it deals
 * 450 damage to mobs close around it and discards itself.
 */
package com.qualeto.k;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GhostPepperEntity extends AbstractTargetingPlant {
	private static final int HAUNT_INTERVAL = 10;
	private static final int EXPLODE_AFTER = 200;
	private static final double RANGE = 4.0D;
	private static final double HALF_WIDTH = 0.5D;

	/**
	 * -1 means no hit yet, and from the first hit it counts ticks up from 0, though only the
	 * server acts on the limit.
	 */
	private int hauntAge = -1;

	public GhostPepperEntity(EntityType<? extends GhostPepperEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.isAlive()) return;
		if (this.tickCount <= STARTUP_DELAY) {
			this.updateAnimationState();
			return;
		}

		if (!this.level().isClientSide() && this.tickCount % HAUNT_INTERVAL == 0) this.haunt();

		if (this.hauntAge >= 0) {
			this.hauntAge++;
			if (!this.level().isClientSide() && this.hauntAge >= EXPLODE_AFTER) this.explode();
		}

		this.updateAnimationState();
	}

	private void haunt() {
		if (!(this.level() instanceof ServerLevel level)) return;
		Vec3 direction = this.facingVector();
		AABB box = this.getBoundingBox().inflate(RANGE, 1.0D, RANGE);
		boolean hit = false;
		for (Mob mob : this.enemyMobsIn(box)) {
			// The same strip test runs along the facing direction and its reverse, so mobs on
			// either side are hit.
			if (this.isInsideFrontStrip(mob, direction, RANGE, HALF_WIDTH) || this.isInsideFrontStrip(mob, direction.reverse(), RANGE, HALF_WIDTH)) {
				this.damage(level, mob, 30.0F);
				hit = true;
			}
		}
		if (hit) {
			// Only the first hit starts the countdown, and later hits do not reset it.
			if (this.hauntAge < 0) this.hauntAge = 0;
			this.startAction(8);
		}
	}

	private void explode() {
		if (this.level() instanceof ServerLevel level) {
			// The blast reaches 1.5 blocks beyond the plant's box horizontally and 1 block
			// vertically.
			AABB box = this.getBoundingBox().inflate(1.5D, 1.0D, 1.5D);
			for (Mob mob : this.enemyMobsIn(box)) {
				this.damage(level, mob, 450.0F);
			}
			this.discard();
		} else {
			this.discard();
		}
	}
}
