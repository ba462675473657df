package com.qualeto.k;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Who owns a plant, kept by entity UUID as ZenGrowth keeps its progress. The owner reaches disk
 * only through save and load, which MobSaveMixin runs with every mob's own data.
 */
public final class PlantOwnership {
    /**
     * This key is stored in each mob's saved data, so renaming it loses every owner saved under
     * the old name.
     */
    private static final String OWNER_KEY = "qualeto:Owner";
    // Server and client threads may both ask, so the map is a concurrent one.
    private static final Map<UUID, UUID> OWNERS = new ConcurrentHashMap<>();

    private PlantOwnership() {
    }

    /** Makes the player the plant's owner, replacing any earlier owner. */
    public static void tameAsOwner(LivingEntity plant, Player owner) {
        // Any earlier owner is overwritten without a check.
        OWNERS.put(plant.getUUID(), owner.getUUID());
    }

    public static boolean hasOwner(LivingEntity plant) {
        return OWNERS.containsKey(plant.getUUID());
    }

    public static boolean isOwner(Entity plant, Player player) {
        // A null player is never the owner, and a plant with no entry gives null, which never
        // equals a UUID.
        return player != null && player.getUUID().equals(OWNERS.get(plant.getUUID()));
    }

    /** Writes the owner's UUID as a string; a mob with no owner writes nothing. */
    public static void save(Mob mob, ValueOutput output) {
        UUID owner = OWNERS.get(mob.getUUID());
        if (owner != null) {
            output.putString(OWNER_KEY, owner.toString());
        }
    }

    /**
     * Reads the owner back. A mob saved without an owner, or with an unreadable one, drops any
     * entry left from before, so a reloaded mob never keeps a stale owner.
     */
    public static void load(Mob mob, ValueInput input) {
        String saved = input.getStringOr(OWNER_KEY, "");
        UUID owner = null;
        if (!saved.isBlank()) {
            try {
                // An unreadable string leaves owner null, so the entry is removed below.
                owner = UUID.fromString(saved);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (owner == null) {
            OWNERS.remove(mob.getUUID());
        } else {
            OWNERS.put(mob.getUUID(), owner);
        }
    }
}
