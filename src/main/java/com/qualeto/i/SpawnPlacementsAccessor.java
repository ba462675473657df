/*
 * Calls SpawnPlacements.register through a Mixin invoker, giving other code a way to register
 * spawn placement rules for its entity types.
 */
package com.qualeto.i;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SpawnPlacements.class)
public interface SpawnPlacementsAccessor {
    @Invoker("register")
    static <T extends Mob> void qualeto$register(
            EntityType<T> entityType,
            SpawnPlacementType placementType,
            Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate
    ) {
        // Mixin replaces this body with the call to register, so the throw runs only if the
        // invoker was never applied.
        throw new AssertionError();
    }
}
