// Stand-in for Minecraft's VertexConsumer (not the real game): takes vertices, colour, line width and normal.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setLineWidth(float width);

    VertexConsumer setNormal(float x, float y, float z);

    // The position is moved by the pose matrix before it is added.
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f position = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x, position.y, position.z);
    }

    // The normal is turned by the pose's normal matrix and made unit length (a zero normal stays zero).
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f normal = pose.normal().transform(x, y, z, new Vector3f());
        if (normal.lengthSquared() > 0.0F) {
            normal.normalize();
        }
        return setNormal(normal.x, normal.y, normal.z);
    }
}
