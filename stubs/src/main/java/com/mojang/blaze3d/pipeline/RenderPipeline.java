// Stand-in for Minecraft's RenderPipeline (not the real game): a named pipeline; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    public String getLocation() {
        return this.location;
    }

    @Override
    public String toString() {
        return this.location;
    }
}
