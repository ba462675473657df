// Stand-in for Minecraft's RenderSetup (not the real game): pipeline, bound textures and flags of a render type.
package net.minecraft.client.renderer.rendertype;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.resources.Identifier;

public final class RenderSetup {
    private final RenderPipeline pipeline;
    private final Map<String, Identifier> textures;
    private final boolean useLightmap;
    private final boolean sortOnUpload;

    private RenderSetup(RenderPipeline pipeline, Map<String, Identifier> textures, boolean useLightmap, boolean sortOnUpload) {
        this.pipeline = pipeline;
        this.textures = Collections.unmodifiableMap(new LinkedHashMap<>(textures));
        this.useLightmap = useLightmap;
        this.sortOnUpload = sortOnUpload;
    }

    public static RenderSetupBuilder builder(RenderPipeline pipeline) {
        return new RenderSetupBuilder(pipeline);
    }

    public RenderPipeline pipeline() {
        return this.pipeline;
    }

    // Sampler name to texture id.
    public Map<String, Identifier> textures() {
        return this.textures;
    }

    public boolean useLightmap() {
        return this.useLightmap;
    }

    public boolean sortOnUpload() {
        return this.sortOnUpload;
    }

    public static final class RenderSetupBuilder {
        private final RenderPipeline pipeline;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private boolean useLightmap;
        private boolean sortOnUpload;

        private RenderSetupBuilder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetupBuilder withTexture(String sampler, Identifier texture) {
            this.textures.put(sampler, texture);
            return this;
        }

        public RenderSetupBuilder useLightmap() {
            this.useLightmap = true;
            return this;
        }

        public RenderSetupBuilder sortOnUpload() {
            this.sortOnUpload = true;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(this.pipeline, this.textures, this.useLightmap, this.sortOnUpload);
        }
    }
}
