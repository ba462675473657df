// Stand-in for Minecraft's SoundEvent (not the real game): a named sound (nothing is played).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvent {
    private final Identifier location;

    private SoundEvent(Identifier location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }

    public Identifier location() {
        return this.location;
    }

    @Override
    public String toString() {
        return this.location.toString();
    }
}
