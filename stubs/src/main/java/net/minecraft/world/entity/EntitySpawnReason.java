// Stand-in for Minecraft's EntitySpawnReason (not the real game): why an entity was created.
package net.minecraft.world.entity;

/**
 * Far fewer values than Minecraft's enum.
 */
public enum EntitySpawnReason {
    NATURAL,
    COMMAND,
    SPAWN_ITEM_USE,
    LOAD
}
