// Stand-in for Plantz's Sun (not the real Plantz mod): awarding sun drops that many sun items in the level.
package joshxviii.plantz.entity;

import joshxviii.plantz.PazItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class Sun {
    private Sun() {
    }

    /** Drops {@code amount} sun items as one item entity at the position. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) {
            return;
        }
        level.addFreshEntity(new ItemEntity(level, pos.x, pos.y, pos.z, new ItemStack(PazItems.SUN, amount)));
    }
}
