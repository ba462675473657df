// Stand-in for Minecraft's SpawnPlacementTypes (not the real game): the placement kinds the mod names.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    /** A block with collision below, and no collision in the spawn block. */
    SpawnPlacementType ON_GROUND = (level, pos, type) ->
            !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()
                    && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
}
