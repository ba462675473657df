// Stand-in for Minecraft's CubeListBuilder (not the real game): collects the boxes of one part with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int texU;
    private int texV;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        this.boxes.add(new Box(this.texU, this.texV, x, y, z, width, height, depth, deformation));
        return this;
    }

    List<ModelPart.Cube> bake(int textureWidth, int textureHeight) {
        List<ModelPart.Cube> cubes = new ArrayList<>(this.boxes.size());
        for (Box box : this.boxes) {
            CubeDeformation grow = box.deformation;
            cubes.add(new ModelPart.Cube(box.u, box.v,
                box.x - grow.growX, box.y - grow.growY, box.z - grow.growZ,
                box.x + box.width + grow.growX, box.y + box.height + grow.growY, box.z + box.depth + grow.growZ,
                textureWidth, textureHeight));
        }
        return cubes;
    }

    private record Box(int u, int v, float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
    }
}
