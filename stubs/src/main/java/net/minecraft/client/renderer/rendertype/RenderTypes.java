// Stand-in for Minecraft's RenderTypes (not the real game): the render types the renderers ask for by name.
package net.minecraft.client.renderer.rendertype;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final RenderType LINES_TRANSLUCENT = RenderType.create("lines_translucent",
        RenderSetup.builder(RenderPipelines.LINES_TRANSLUCENT).sortOnUpload().createRenderSetup());
    private static final Map<Identifier, RenderType> ENTITY_CUTOUT = new ConcurrentHashMap<>();

    private RenderTypes() {
    }

    public static RenderType linesTranslucent() {
        return LINES_TRANSLUCENT;
    }

    // One render type per texture.
    public static RenderType entityCutout(Identifier texture) {
        return ENTITY_CUTOUT.computeIfAbsent(texture, id -> RenderType.create("entity_cutout",
            RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT).withTexture("Sampler0", id).useLightmap().createRenderSetup()));
    }
}
