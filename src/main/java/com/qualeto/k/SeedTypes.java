package com.qualeto.k;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Which seed packet a plant grows in zen growth. */
public final class SeedTypes {
    private static final Identifier PEASHOOTER = Identifier.fromNamespaceAndPath("plantz", "peashooter");

    private SeedTypes() {
    }

    /** A plant grows seeds of its own kind. */
    public static EntityType<?> forPlant(LivingEntity plant) {
        // A plant's seed type is its own entity type.
        return plant.getType();
    }

    /**
     * Pea plants mostly grow the Plantz peashooter they descend from: three times in five, by the
     * plant's own random; otherwise their own kind. Without a registered peashooter they always
     * grow their own kind.
     */
    public static EntityType<?> mostlyPeashooter(LivingEntity plant) {
        // nextInt(5) gives 0 to 4, and 0, 1 and 2 pick the peashooter.
        if (plant.getRandom().nextInt(5) < 3) {
            // getOptional lets a missing registration fall through to the plant's own kind instead
            // of failing.
            EntityType<?> peashooter = BuiltInRegistries.ENTITY_TYPE.getOptional(PEASHOOTER).orElse(null);
            if (peashooter != null) {
                return peashooter;
            }
        }
        return forPlant(plant);
    }
}
