// Stand-in for Minecraft's ModelPart (not the real game): cubes, a current pose, the baked pose and named children.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
    }

    public ModelPart getChild(String name) {
        ModelPart child = this.children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public boolean hasChild(String name) {
        return this.children.containsKey(name);
    }

    public Map<String, ModelPart> getChildren() {
        return this.children;
    }

    public List<Cube> getCubes() {
        return this.cubes;
    }

    // This part and every part below it, parents before children, children in the order they were added.
    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        collect(parts);
        return parts;
    }

    private void collect(List<ModelPart> parts) {
        parts.add(this);
        for (ModelPart child : this.children.values()) {
            child.collect(parts);
        }
    }

    // The first part with this name, searching parents before children; "root" names this part when no part below has that name.
    public Optional<ModelPart> findPart(String name) {
        for (Map.Entry<String, ModelPart> entry : this.children.entrySet()) {
            if (entry.getKey().equals(name)) {
                return Optional.of(entry.getValue());
            }
            Optional<ModelPart> below = entry.getValue().findPart(name);
            if (below.isPresent()) {
                return below;
            }
        }
        return name.equals("root") ? Optional.of(this) : Optional.empty();
    }

    public PartPose getInitialPose() {
        return this.initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public PartPose storePose() {
        return new PartPose(this.x, this.y, this.z, this.xRot, this.yRot, this.zRot, this.xScale, this.yScale, this.zScale);
    }

    public void loadPose(PartPose pose) {
        this.x = pose.x();
        this.y = pose.y();
        this.z = pose.z();
        this.xRot = pose.xRot();
        this.yRot = pose.yRot();
        this.zRot = pose.zRot();
        this.xScale = pose.xScale();
        this.yScale = pose.yScale();
        this.zScale = pose.zScale();
    }

    public void resetPose() {
        loadPose(this.initialPose);
    }

    // A baked box: texture offset, corners (deformation included) and the texture size it maps onto.
    public record Cube(int texU, int texV, float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                       int textureWidth, int textureHeight) {
    }
}
