/*
 * Runs a plant that pairs with other plants of its own class. On each server tick after the
 * startup delay, it looks for others within 8 blocks on the same block Y level and stores the
 * nearest one's entity id in synced data. It puts itself and every in-range partner on a shared
 * light-purple scoreboard team with the glowing tag, and draws pink sparks between them. Once the
 * recharge countdown reaches zero, it damages attackable mobs lying close to the line between
 * paired plants, at most every 20 ticks. Separately, it zaps a mob touching its own box every 30
 * ticks.
 */
package com.qualeto.k;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class ElectricCurrantEntity extends AbstractTargetingPlant {
	/**
	 * Entity id of the nearest linked currant, synced to clients, or NO_LINK (-1) when none is in
	 * range.
	 */
	private static final EntityDataAccessor<Integer> LINKED_CURRANT_ID = SynchedEntityData.defineId(ElectricCurrantEntity.class, EntityDataSerializers.INT);
	private static final String TEAM_NAME = "qualeto_currant";
	private static final ColorParticleOption PINK_SPARK = ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 1.0F, 0.12F, 0.95F);
	private static final int RECHARGE_TICKS = 200;
	private static final int FENCE_DAMAGE_INTERVAL = 20;
	private static final int MELEE_DAMAGE_INTERVAL = 30;
	private static final int NO_LINK = -1;
	private static final double FENCE_RANGE = 8.0D;
	private static final double FENCE_DAMAGE_RADIUS = 0.8D;

	/**
	 * Starts full, so no fence can fire until 200 ticks after startup, and it is refilled only
	 * when a fence actually hits something.
	 */
	private int rechargeTicks = RECHARGE_TICKS;
	private int fenceDamageTicks;
	private int meleeDamageTicks;

	public ElectricCurrantEntity(EntityType<? extends ElectricCurrantEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(LINKED_CURRANT_ID, NO_LINK);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.isAlive()) return;
		// During the startup window only the animation updates, and timers, linking and zapping
		// all wait.
		if (this.tickCount <= STARTUP_DELAY) {
			this.updateAnimationState();
			return;
		}

		if (this.rechargeTicks > 0) this.rechargeTicks--;
		if (this.fenceDamageTicks > 0) this.fenceDamageTicks--;
		if (this.meleeDamageTicks > 0) this.meleeDamageTicks--;

		if (!this.level().isClientSide() && this.level() instanceof ServerLevel level) {
			List<ElectricCurrantEntity> links = this.linkedCurrants(level);
			// The list is sorted by distance, so index 0 is the nearest currant.
			ElectricCurrantEntity partner = links.isEmpty() ? null : links.get(0);
			this.setLinkedCurrantId(partner == null ? NO_LINK : partner.getId());

			if (partner != null) {
				addToPinkTeam(level, this);
				for (ElectricCurrantEntity currant : links) {
					addToPinkTeam(level, currant);
					this.drawFallbackSparks(level, currant);
				}

				if (this.rechargeTicks <= 0) {
					this.activateFences(level, links);
				}
			} else {
				// With no partner only this plant's glow is cleared, and its team membership is
				// left as is.
				this.setGlowingTag(false);
			}

			// The melee zap runs whether or not a partner exists.
			this.meleeZap(level);
		}

		this.updateAnimationState();
	}

	public int getLinkedCurrantId() {
		return this.entityData.get(LINKED_CURRANT_ID);
	}

	public double getCurrentLinkRange() {
		return FENCE_RANGE;
	}

	private void setLinkedCurrantId(int id) {
		// Writes only on change, so an unchanged id is not set again every tick.
		if (this.getLinkedCurrantId() != id) this.entityData.set(LINKED_CURRANT_ID, id);
	}

	private List<ElectricCurrantEntity> linkedCurrants(ServerLevel level) {
		double range = this.getCurrentLinkRange();
		// The box is only 0.25 tall beyond the plant's own, and canLinkWith then enforces the true
		// radius and an equal block Y.
		AABB box = this.getBoundingBox().inflate(range, 0.25D, range);
		return level.getEntitiesOfClass(ElectricCurrantEntity.class, box, this::canLinkWith).stream()
				.sorted(Comparator.comparingDouble(this::distanceToSqr)).toList();
	}

	private boolean canLinkWith(ElectricCurrantEntity other) {
		if (other == this || !other.isAlive()) return false;
		double range = this.getCurrentLinkRange();
		if (this.distanceToSqr(other) > range * range) return false;
		// For example, plants at y 64.0 and 64.9 share block Y 64 and link, but one at 63.9 does
		// not.
		return this.blockPosition().getY() == other.blockPosition().getY();
	}

	private void activateFences(ServerLevel level, List<ElectricCurrantEntity> links) {
		// The cooldown below is set even when nothing is hit, so while recharge sits at zero a
		// fence is retried every 20 ticks.
		if (this.fenceDamageTicks > 0) return;

		this.fenceDamageTicks = FENCE_DAMAGE_INTERVAL;
		boolean activated = false;
		for (ElectricCurrantEntity other : links) {
			if (this.getId() > other.getId()) continue; // Only the lower ID handles each fence
			activated |= this.activateFence(level, other);
		}
		// Without a hit the recharge stays at zero and the fences stay armed.
		if (activated) this.rechargeTicks = RECHARGE_TICKS;
		// The action animation starts on every fence attempt, hit or not.
		this.startAction(8);
	}

	private boolean activateFence(ServerLevel level, ElectricCurrantEntity other) {
		Vec3 start = electricCenter(this);
		Vec3 end = electricCenter(other);
		// This box covers both plants plus a margin and only pre-filters mobs before the exact
		// segment test.
		AABB box = this.getBoundingBox().minmax(other.getBoundingBox()).inflate(0.75D, 1.0D, 0.75D);
		List<Mob> targets = level.getEntitiesOfClass(Mob.class, box, this::canAttackTarget);

		boolean activated = false;
		for (Mob target : targets) {
			Vec3 targetCenter = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
			// A mob is hit when its body centre is within 0.8 blocks of the segment between the
			// two plant centres, compared squared against 0.64.
			if (distanceToSegmentSqr(targetCenter, start, end) <= FENCE_DAMAGE_RADIUS * FENCE_DAMAGE_RADIUS) {
				electrifiedDamage(level, target, 5.0F);
				// The hit mob is turned toward whichever plant of the pair is closer, and a tie
				// goes to this one.
				target.setTarget(this.nearestCurrantTo(target, other));
				activated = true;
			}
		}

		return activated;
	}

	private void meleeZap(ServerLevel level) {
		if (this.meleeDamageTicks > 0) return;

		AABB box = this.getBoundingBox().inflate(0.15D);
		Mob target = this.enemyMobsIn(box).stream().findFirst().orElse(null);
		if (target == null) return;
		this.meleeDamageTicks = MELEE_DAMAGE_INTERVAL;
		electrifiedDamage(level, target, 2.0F);
		this.startAction(8);
	}

	private void electrifiedDamage(ServerLevel level, LivingEntity target, float amount) {
		Electrifying.electrify(target, 60);
		this.damage(level, target, amount);
	}

	private ElectricCurrantEntity nearestCurrantTo(Mob target, ElectricCurrantEntity other) {
		return target.distanceToSqr(this) <= target.distanceToSqr(other) ? this : other;
	}

	private static void addToPinkTeam(ServerLevel level, ElectricCurrantEntity currant) {
		Scoreboard scoreboard = level.getScoreboard();
		PlayerTeam team = scoreboard.getPlayerTeam(TEAM_NAME);
		if (team == null) {
			team = scoreboard.addPlayerTeam(TEAM_NAME);
			team.setColor(ChatFormatting.LIGHT_PURPLE);
		}
		// The team is created once with a light-purple colour, which the glowing outline then
		// shows.
		scoreboard.addPlayerToTeam(currant.getScoreboardName(), team);
		currant.setGlowingTag(true);
	}

	private static Vec3 electricCenter(ElectricCurrantEntity currant) {
		return currant.position().add(0.0D, currant.getBbHeight() * 0.5D, 0.0D);
	}

	private void drawFallbackSparks(ServerLevel level, ElectricCurrantEntity other) {
		// Only the lower id of a pair draws, and only on ticks where tickCount is a multiple of 4.
		if (this.getId() > other.getId()) return;
		if ((this.tickCount & 3) != 0) return;

		Vec3 start = electricCenter(this);
		Vec3 end = electricCenter(other);
		Vec3 direction = end.subtract(start);
		// Rotating the direction a quarter turn in the XZ plane gives a horizontal sideways axis,
		// which stays zero for vertically stacked plants so no jitter is added.
		Vec3 side = new Vec3(-direction.z, 0.0D, direction.x);
		if (side.lengthSqr() > 0.000001D) side = side.normalize();

		// Eleven points at fractions 0, 0.1 … 1 along the line, each pushed sideways by a random
		// amount within ±0.06.
		for (int i = 0; i <= 10; i++) {
			double factor = i / 10.0D;
			double offset = (this.getRandom().nextDouble() - 0.5D) * 0.12D;
			Vec3 point = start.add(direction.scale(factor)).add(side.scale(offset));
			level.sendParticles(PINK_SPARK, point.x, point.y, point.z, 1, 0.015D, 0.015D, 0.015D, 0.0D);
		}
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		if (!this.level().isClientSide() && this.level() instanceof ServerLevel level) {
			int linkedId = this.getLinkedCurrantId();
			// The partner's glow is cleared only if its own link points back here, since otherwise
			// it is still linked elsewhere.
			if (linkedId != NO_LINK && level.getEntity(linkedId) instanceof ElectricCurrantEntity partner && partner.getLinkedCurrantId() == this.getId()) {
				partner.setGlowingTag(false);
			}
		}
		super.remove(reason);
	}

	private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
		Vec3 segment = end.subtract(start);
		double lengthSqr = segment.lengthSqr();
		// For a near-zero segment both ends coincide, so the distance to the start is used.
		if (lengthSqr <= 0.000001D) return point.distanceToSqr(start);

		// t is the projection clamped to the segment; for start (0,0,0), end (4,0,0) and point
		// (6,1,0), t is 24/16 = 1.5, clamped to 1, giving a nearest point of (4,0,0) and a squared
		// distance of 5.
		double t = Math.max(0.0D, Math.min(1.0D, point.subtract(start).dot(segment) / lengthSqr));
		return point.distanceToSqr(start.add(segment.scale(t)));
	}
}
