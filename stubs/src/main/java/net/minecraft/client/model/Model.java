// Stand-in for Minecraft's Model (not the real game): a baked ModelPart tree that setupAnim poses for one render state.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
    protected final ModelPart root;
    private final List<ModelPart> allParts;

    protected Model(ModelPart root) {
        this.root = root;
        this.allParts = root.getAllParts();
    }

    public final ModelPart root() {
        return this.root;
    }

    // A model with no animation of its own is drawn in its baked pose.
    public void setupAnim(S state) {
        resetPose();
    }

    public final void resetPose() {
        for (ModelPart part : this.allParts) {
            part.resetPose();
        }
    }

    public final List<ModelPart> allParts() {
        return this.allParts;
    }
}
