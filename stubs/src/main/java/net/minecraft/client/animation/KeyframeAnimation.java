// Stand-in for Minecraft's KeyframeAnimation (not the real game): an AnimationDefinition bound to the parts of one model.
package net.minecraft.client.animation;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import org.joml.Vector3f;

public final class KeyframeAnimation {
    private final AnimationDefinition definition;
    private final List<Entry> entries;

    KeyframeAnimation(AnimationDefinition definition, List<Entry> entries) {
        this.definition = definition;
        this.entries = List.copyOf(entries);
    }

    // Adds the keyframed values at the state's elapsed time onto the parts; a stopped state changes nothing.
    // A looping animation wraps around its length; any other holds its last frame once it has run out.
    public void apply(AnimationState state, float ageInTicks) {
        if (!state.isStarted()) {
            return;
        }
        float seconds = state.getTimeInMillis(ageInTicks) / 1000.0F;
        float length = this.definition.lengthInSeconds();
        float time;
        if (length <= 0.0F) {
            time = 0.0F;
        } else if (this.definition.looping()) {
            time = seconds % length;
            if (time < 0.0F) {
                time += length;
            }
        } else {
            time = Math.max(0.0F, Math.min(seconds, length));
        }
        Vector3f value = new Vector3f();
        for (Entry entry : this.entries) {
            if (sample(entry.channel(), time, value)) {
                entry.channel().target().apply(entry.part(), value);
            }
        }
    }

    // The value of a channel at a time: held before the first and after the last keyframe, else eased with the later keyframe's interpolation.
    private static boolean sample(AnimationChannel channel, float time, Vector3f dest) {
        Keyframe[] keyframes = channel.keyframes();
        if (keyframes.length == 0) {
            return false;
        }
        int next = 0;
        while (next < keyframes.length && keyframes[next].timestamp() <= time) {
            next++;
        }
        if (next == 0) {
            dest.set(keyframes[0].target());
            return true;
        }
        if (next == keyframes.length) {
            dest.set(keyframes[keyframes.length - 1].target());
            return true;
        }
        int from = next - 1;
        float span = keyframes[next].timestamp() - keyframes[from].timestamp();
        float alpha = span <= 0.0F ? 1.0F : (time - keyframes[from].timestamp()) / span;
        keyframes[next].interpolation().apply(dest, alpha, keyframes, from, next);
        return true;
    }

    record Entry(ModelPart part, AnimationChannel channel) {
    }
}
