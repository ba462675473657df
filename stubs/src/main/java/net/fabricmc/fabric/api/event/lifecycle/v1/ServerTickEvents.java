// Stand-in for Fabric API's ServerTickEvents (not the real Fabric API): listeners run at the end of each server level tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    /** Run by ServerLevel.tick after the level's entities have ticked. */
    public static final EndLevelTickEvent END_LEVEL_TICK = new EndLevelTickEvent();

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndLevelTick {
        void onEndTick(ServerLevel level);
    }

    public static final class EndLevelTickEvent {
        private final List<EndLevelTick> listeners = new CopyOnWriteArrayList<>();
        private final EndLevelTick invoker = level -> {
            for (EndLevelTick listener : listeners) {
                listener.onEndTick(level);
            }
        };

        private EndLevelTickEvent() {
        }

        public void register(EndLevelTick listener) {
            listeners.add(listener);
        }

        public EndLevelTick invoker() {
            return invoker;
        }
    }
}
