/*
 * Clears a living entity's invulnerability window and hurt timer so its next hit lands at once.
 */
package com.qualeto.k;

import net.minecraft.world.entity.LivingEntity;

public final class DamageImmunity {
	private DamageImmunity() {
	}

	public static void resetPlantDamageImmunity(LivingEntity target) {
		target.invulnerableTime = 0;
		target.hurtTime = 0;
	}
}
