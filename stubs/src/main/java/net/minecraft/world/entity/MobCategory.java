// Stand-in for Minecraft's MobCategory (not the real game): the spawn group of an entity type.
package net.minecraft.world.entity;

/**
 * Fewer categories than Minecraft's.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    MISC
}
