// Stand-in for Minecraft's PartDefinition (not the real game): a part's boxes, pose and named children, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    // A child of the same name is replaced (its own children go with it).
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        // Old children are dropped, unlike Minecraft, which moves them onto the replacing part.
        this.children.put(name, child);
        return child;
    }

    ModelPart bake(int textureWidth, int textureHeight) {
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        for (Map.Entry<String, PartDefinition> entry : this.children.entrySet()) {
            bakedChildren.put(entry.getKey(), entry.getValue().bake(textureWidth, textureHeight));
        }
        ModelPart part = new ModelPart(this.cubes.bake(textureWidth, textureHeight), bakedChildren);
        part.setInitialPose(this.pose);
        part.loadPose(this.pose);
        return part;
    }
}
