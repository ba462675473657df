// Stand-in for Plantz's WallNut (not the real Plantz mod): a blocking plant with many health points and no attack.
package joshxviii.plantz.entity.plant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WallNut extends Plant {
    public WallNut(EntityType<? extends WallNut> type, Level level) {
        super(type, level);
    }
}
