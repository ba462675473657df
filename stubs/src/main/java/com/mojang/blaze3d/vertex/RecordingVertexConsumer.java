// Stand-in helper for Minecraft's vertex output (not the real game): keeps every vertex it is given, for a caller to read.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordingVertexConsumer implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        this.vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex vertex = current();
        vertex.red = red;
        vertex.green = green;
        vertex.blue = blue;
        vertex.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer setLineWidth(float width) {
        current().lineWidth = width;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        Vertex vertex = current();
        vertex.normalX = x;
        vertex.normalY = y;
        vertex.normalZ = z;
        return this;
    }

    public List<Vertex> getVertices() {
        return Collections.unmodifiableList(this.vertices);
    }

    private Vertex current() {
        if (this.vertices.isEmpty()) {
            throw new IllegalStateException("No vertex has been added yet");
        }
        return this.vertices.get(this.vertices.size() - 1);
    }

    // One vertex: position after the pose, then what was set on it (colour 255 white, width 1 and normal 0 until set).
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public int red = 255;
        public int green = 255;
        public int blue = 255;
        public int alpha = 255;
        public float lineWidth = 1.0F;
        public float normalX;
        public float normalY;
        public float normalZ;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return "Vertex[" + x + ", " + y + ", " + z + " rgba=" + red + "," + green + "," + blue + "," + alpha
                + " width=" + lineWidth + " normal=" + normalX + "," + normalY + "," + normalZ + "]";
        }
    }
}
