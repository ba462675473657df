// Stand-in for Minecraft's Bootstrap (not the real game): registers the game's own content once, before any mod runs.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean bootstrapped;

    private Bootstrap() {
    }

    /** Loads Blocks, Items and EntityType, whose static fields register the game's content; later calls do nothing. */
    public static synchronized void bootStrap() {
        if (bootstrapped) {
            return;
        }
        // Only loads classes; the game's bootstrap also builds its registries.
        load(Blocks.class);
        load(Items.class);
        load(EntityType.class);
        bootstrapped = true;
    }

    private static void load(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
