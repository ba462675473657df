// Stand-in for Minecraft's LootParams (not the real game): the level a loot table is rolled in.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public final class LootParams {
    private final ServerLevel level;

    public LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return this.level;
    }
}
