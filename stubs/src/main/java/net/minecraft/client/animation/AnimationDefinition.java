// Stand-in for Minecraft's AnimationDefinition (not the real game): length, looping and channels per bone name; bakes against a model.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {

    // Binds every bone to the part of that name in the model; a bone the model lacks is an error.
    public KeyframeAnimation bake(ModelPart root) {
        List<KeyframeAnimation.Entry> entries = new ArrayList<>();
        for (Map.Entry<String, List<AnimationChannel>> bone : this.boneAnimations.entrySet()) {
            ModelPart part = root.findPart(bone.getKey()).orElseThrow(() ->
                new IllegalArgumentException("Cannot animate " + bone.getKey() + ", which does not exist in the model"));
            for (AnimationChannel channel : bone.getValue()) {
                entries.add(new KeyframeAnimation.Entry(part, channel));
            }
        }
        return new KeyframeAnimation(this, entries);
    }

    public static final class Builder {
        private final float length;
        private boolean looping;
        private final Map<String, List<AnimationChannel>> animations = new LinkedHashMap<>();

        private Builder(float length) {
            this.length = length;
        }

        public static Builder withLength(float lengthInSeconds) {
            return new Builder(lengthInSeconds);
        }

        public Builder looping() {
            this.looping = true;
            return this;
        }

        public Builder addAnimation(String bone, AnimationChannel channel) {
            this.animations.computeIfAbsent(bone, name -> new ArrayList<>()).add(channel);
            return this;
        }

        public AnimationDefinition build() {
            Map<String, List<AnimationChannel>> copy = new LinkedHashMap<>();
            this.animations.forEach((bone, channels) -> copy.put(bone, List.copyOf(channels)));
            return new AnimationDefinition(this.length, this.looping, java.util.Collections.unmodifiableMap(copy));
        }
    }
}
