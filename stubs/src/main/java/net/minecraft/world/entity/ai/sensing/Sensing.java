// Stand-in for Minecraft's Sensing (not the real game): what a mob can see.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** No block with collision lies on the line between the two entities' eyes. */
    public boolean hasLineOfSight(Entity entity) {
        // Asked afresh on every call, unlike Minecraft's Sensing, which keeps each answer until
        // its next tick.
        return this.mob.hasLineOfSight(entity);
    }
}
