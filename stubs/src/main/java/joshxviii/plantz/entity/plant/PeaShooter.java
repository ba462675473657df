// Stand-in for Plantz's peashooter (not the real Plantz mod): registered as plantz:peashooter so seed rules can name it; its shooting is not stood in.
package joshxviii.plantz.entity.plant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PeaShooter extends Plant {
    public PeaShooter(EntityType<? extends PeaShooter> type, Level level) {
        super(type, level);
    }
}
