// Stand-in for Minecraft's AnimationChannel (not the real game): the keyframes of one property (position, rotation or scale) of a bone.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public record AnimationChannel(Target target, Keyframe... keyframes) {

    // Adds a sampled value onto a part's pose.
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    // Computes the value between keyframes[from] and keyframes[to] at progress alpha (0..1) into dest.
    public interface Interpolation {
        /**
         * This stub has no scale argument, unlike Minecraft's Interpolation, which multiplies the
         * result by a scale.
         */
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int from, int to);
    }

    public static final class Targets {
        public static final Target POSITION = (part, value) -> {
            part.x += value.x;
            part.y += value.y;
            part.z += value.z;
        };
        public static final Target ROTATION = (part, value) -> {
            part.xRot += value.x;
            part.yRot += value.y;
            part.zRot += value.z;
        };
        public static final Target SCALE = (part, value) -> {
            part.xScale += value.x;
            part.yScale += value.y;
            part.zScale += value.z;
        };

        private Targets() {
        }
    }

    public static final class Interpolations {
        public static final Interpolation LINEAR = (dest, alpha, keyframes, from, to) ->
            keyframes[from].target().lerp(keyframes[to].target(), alpha, dest);

        // Catmull-Rom spline through the keyframes around the segment; the ends repeat the first and last keyframe.
        public static final Interpolation CATMULLROM = (dest, alpha, keyframes, from, to) -> {
            Vector3fc p0 = keyframes[Math.max(0, from - 1)].target();
            Vector3fc p1 = keyframes[from].target();
            Vector3fc p2 = keyframes[to].target();
            Vector3fc p3 = keyframes[Math.min(keyframes.length - 1, to + 1)].target();
            return dest.set(
                catmullRom(alpha, p0.x(), p1.x(), p2.x(), p3.x()),
                catmullRom(alpha, p0.y(), p1.y(), p2.y(), p3.y()),
                catmullRom(alpha, p0.z(), p1.z(), p2.z(), p3.z()));
        };

        private Interpolations() {
        }

        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            float t2 = t * t;
            float t3 = t2 * t;
            return 0.5F * (2.0F * p1
                + (p2 - p0) * t
                + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t2
                + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t3);
        }
    }
}
