// Stand-in for Minecraft's SoundEvents (not the real game): the game's sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BUBBLE_POP = create("block.bubble_column.bubble_pop");
    public static final SoundEvent BUCKET_EMPTY = create("item.bucket.empty");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = create("entity.experience_orb.pickup");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = new Holder.Reference<>(null, create("entity.generic.explode"));

    private SoundEvents() {
    }

    private static SoundEvent create(String path) {
        // Unlike the game, the sound is not added to any registry.
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }
}
