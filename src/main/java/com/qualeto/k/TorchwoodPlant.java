/*
 * A plant that sets fire to projectiles fired by plants as they pass through it. Each server tick
 * it gathers the projectiles touching its slightly enlarged bounding box. It skips those it owns
 * itself, those fired by non-plants and those whose names mark them as cold, and ignites the rest
 * for five seconds.
 */
package com.qualeto.k;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class TorchwoodPlant extends AbstractTargetingPlant {
	public TorchwoodPlant(EntityType<? extends TorchwoodPlant> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (!this.isAlive()) {
			return;
		}
		if (!this.level().isClientSide()) {
			this.ignitePassingProjectiles();
		}
		this.updateAnimationState();
	}

	private void ignitePassingProjectiles() {
		// The 0.15 margin catches projectiles that only graze the plant; a projectile still inside
		// on the next tick is ignited again.
		AABB activationArea = this.getBoundingBox().inflate(0.15D);
		for (Projectile projectile : this.level().getEntitiesOfClass(Projectile.class, activationArea, this::isPlantProjectile)) {
			if (isColdProjectile(projectile)) {
				continue;
			}
			projectile.igniteForSeconds(5.0F);
			this.startAction(6);
		}
	}

	private boolean isPlantProjectile(Entity entity) {
		Entity owner = entity instanceof Projectile projectile ? projectile.getOwner() : null;
		// A projectile with no owner is treated as a plant's. The tag check still matches an owner
		// that PlantChecks rejects, such as a dead one of a tagged type.
		return owner != this && (owner == null || PlantChecks.isPlant(owner) || owner.getType().builtInRegistryHolder()
				.is(TagKey.create(Registries.ENTITY_TYPE,
						Identifier.fromNamespaceAndPath("plantz", "plant"))));
	}

	private static boolean isColdProjectile(Projectile projectile) {
		Identifier registryKey = BuiltInRegistries.ENTITY_TYPE.getKey(projectile.getType());
		// Matching is by substring on the lowercased id path and class name, using the root locale
		// so the result does not depend on the system language; an unregistered type leaves only
		// the class name to decide.
		String idPath = registryKey == null ? "" : registryKey.getPath().toLowerCase(Locale.ROOT);
		String className = projectile.getClass().getName().toLowerCase(Locale.ROOT);
		return idPath.contains("ice") || idPath.contains("snow") || idPath.contains("frozen")
				|| className.contains("ice") || className.contains("snow") || className.contains("frozen");
	}
}
