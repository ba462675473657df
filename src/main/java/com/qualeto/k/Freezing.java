package com.qualeto.k;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/**
 * Holds mobs frozen for a number of ticks, shown with the game's own frost: ticks frozen are kept
 * at the freezing threshold and snowflakes fall around the mob. Holds are kept by entity UUID and
 * counted down once per tick of the level the mob is in.
 */
public final class Freezing {
    /**
     * Keyed by UUID, so freezing a mob again replaces its hold instead of adding a second one.
     * Entries are removed only in serverTick.
     */
    private static final Map<UUID, Hold> HOLDS = new HashMap<>();

    private Freezing() {
    }

    /**
     * Freezes the mob for the given ticks. A mob that is already held keeps the longer of the two
     * holds, so a short freeze never ends a long one early.
     */
    public static void freeze(Mob mob, int ticks) {
        // Only the server counts holds down, so a client-side hold would never be let go.
        if (ticks <= 0 || mob.level().isClientSide()) {
            return;
        }
        Hold hold = HOLDS.get(mob.getUUID());
        int remaining = hold == null ? ticks : Math.max(hold.remaining, ticks);
        // A new Hold is stored each time, so a hold with 25 ticks left that is frozen again for 10
        // keeps 25.
        HOLDS.put(mob.getUUID(), new Hold(mob, remaining));
    }

    /**
     * Runs at the end of each level tick. Only holds of mobs in this level are counted down, so
     * each hold runs once per tick of its own level; holds of removed or dead mobs are dropped.
     */
    public static void serverTick(ServerLevel level) {
        Iterator<Hold> iterator = HOLDS.values().iterator();
        while (iterator.hasNext()) {
            Hold hold = iterator.next();
            Mob mob = hold.mob;
            // A removed or dead mob has nothing left to show.
            if (mob.isRemoved() || !mob.isAlive()) {
                iterator.remove();
                continue;
            }
            // Holds of mobs in another level are skipped without being counted; that level's own
            // tick counts them.
            if (mob.level() != level) {
                continue;
            }
            // At 0 the ticks frozen are reset, so the mob thaws at once instead of over several
            // ticks.
            if (hold.remaining <= 0) {
                mob.setTicksFrozen(0);
                iterator.remove();
                continue;
            }
            // The game lets ticks frozen thaw by itself each tick, so the threshold is set again
            // at the end of every tick while the hold lasts: a hold of n ticks covers the mob's
            // next n ticks.
            mob.setTicksFrozen(mob.getTicksRequiredToFreeze());
            hold.remaining--;
            // Snowflakes are centred at mid-height and spread over the box. A 0.6 by 1.8 mob gives
            // a centre at y + 0.9 and spreads of 0.3, 0.9 and 0.3.
            double halfWidth = mob.getBbWidth() * 0.5D;
            double halfHeight = mob.getBbHeight() * 0.5D;
            level.sendParticles(ParticleTypes.SNOWFLAKE, mob.getX(), mob.getY() + halfHeight, mob.getZ(),
                    2, halfWidth, halfHeight, halfWidth, 0.0D);
        }
    }

    private static final class Hold {
        private final Mob mob;
        private int remaining;

        private Hold(Mob mob, int remaining) {
            this.mob = mob;
            this.remaining = remaining;
        }
    }
}
