package com.qualeto.k;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * One answer to "is this a plant?" for targeting, friendly fire and projectiles, so that plants
 * never shoot, hurt or chase each other.
 */
public final class PlantChecks {
    private PlantChecks() {
    }

    /**
     * True for a living Plantz plant, or a living mob whose type is tagged plantz:plant or is one
     * of this mod's plant types. The tag and type checks are SeedPacketItem's, so planting and
     * fighting agree on what a plant is. Dead entities are not plants, so they stop blocking.
     */
    public static boolean isPlant(Entity entity) {
        // Non-living entities such as projectiles, and dead mobs, are never plants.
        if (!(entity instanceof LivingEntity living) || !living.isAlive()) {
            return false;
        }
        if (living instanceof Plant) {
            return true;
        }
        // Mobs that are not Plantz plants fall back to the same check that SeedPacketItem uses.
        return living instanceof Mob mob && SeedPacketItem.isPlant(mob);
    }
}
