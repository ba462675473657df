// Stand-in for Plantz's pea (not the real Plantz mod): the plant projectile registered as plantz:pea.
package joshxviii.plantz.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pea extends PlantProjectile {
    public Pea(EntityType<? extends Pea> type, Level level) {
        super(type, level);
    }

    /** Peas drop slowly along their arc. */
    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }
}
