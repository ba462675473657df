// Stand-in for Minecraft's PoseStack (not the real game): a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public final class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        this.stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        this.stack.push(last().copy());
    }

    public void popPose() {
        if (this.stack.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        this.stack.pop();
    }

    public Pose last() {
        return this.stack.peek();
    }

    public int depth() {
        return this.stack.size();
    }

    public void translate(double x, double y, double z) {
        last().pose.translate((float) x, (float) y, (float) z);
    }

    /**
     * The game's PoseStack leaves the normal matrix alone for an equal positive scale on all three
     * axes. This stub scales it by the inverse in that case too.
     */
    public void scale(float x, float y, float z) {
        Pose pose = last();
        pose.pose.scale(x, y, z);
        // Normals scale by the inverse; a zero factor leaves the normal matrix as it is.
        if (x != 0.0F && y != 0.0F && z != 0.0F) {
            pose.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    public void mulPose(Quaternionfc rotation) {
        Pose pose = last();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return this.pose;
        }

        public Matrix3f normal() {
            return this.normal;
        }

        public Pose copy() {
            return new Pose(new Matrix4f(this.pose), new Matrix3f(this.normal));
        }
    }
}
