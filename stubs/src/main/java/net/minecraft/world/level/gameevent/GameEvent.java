// Stand-in for Minecraft's GameEvent (not the real game): a named world event (recorded by the level).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public final class GameEvent {
    public static final Holder.Reference<GameEvent> ENTITY_PLACE = new Holder.Reference<>(null, new GameEvent("entity_place"));

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "GameEvent[" + this.name + "]";
    }
}
