// Stand-in for Minecraft's RenderPipelines (not the real game): the named pipelines the mod and its renderers use.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline ENTITY_CUTOUT = new RenderPipeline("minecraft:pipeline/entity_cutout");
    public static final RenderPipeline LINES_TRANSLUCENT = new RenderPipeline("minecraft:pipeline/lines_translucent");

    private RenderPipelines() {
    }
}
