// Stand-in helper for Minecraft's submission pipeline (not the real game): keeps each submission, in order, for a caller to read.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.RecordingVertexConsumer;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import org.joml.Matrix4f;

public final class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    private final List<Submission> submissions = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int lightCoords, int overlayCoords, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        this.submissions.add(new ModelSubmission(model, state, renderType, renderType.texture(),
            new Matrix4f(poseStack.last().pose()), lightCoords, overlayCoords, outlineColor, partPoses(model.root())));
    }

    // The geometry is produced right away into a recording vertex consumer, under a copy of the current pose.
    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        PoseStack.Pose pose = poseStack.last().copy();
        RecordingVertexConsumer vertices = new RecordingVertexConsumer();
        renderer.render(pose, vertices);
        this.submissions.add(new GeometrySubmission(renderType, new Matrix4f(pose.pose()), vertices.getVertices()));
    }

    public List<Submission> getSubmissions() {
        return Collections.unmodifiableList(this.submissions);
    }

    public List<ModelSubmission> getModelSubmissions() {
        List<ModelSubmission> models = new ArrayList<>();
        for (Submission submission : this.submissions) {
            if (submission instanceof ModelSubmission model) {
                models.add(model);
            }
        }
        return models;
    }

    public List<GeometrySubmission> getGeometrySubmissions() {
        List<GeometrySubmission> geometry = new ArrayList<>();
        for (Submission submission : this.submissions) {
            if (submission instanceof GeometrySubmission lines) {
                geometry.add(lines);
            }
        }
        return geometry;
    }

    public void clear() {
        this.submissions.clear();
    }

    // Every part's pose at submission time, keyed by its path of names from the root ("" is the root, then "body", "body/head", ...).
    private static Map<String, PartPose> partPoses(ModelPart root) {
        Map<String, PartPose> poses = new LinkedHashMap<>();
        collect("", root, poses);
        return Collections.unmodifiableMap(poses);
    }

    private static void collect(String path, ModelPart part, Map<String, PartPose> poses) {
        poses.put(path, part.storePose());
        for (Map.Entry<String, ModelPart> child : part.getChildren().entrySet()) {
            collect(path.isEmpty() ? child.getKey() : path + "/" + child.getKey(), child.getValue(), poses);
        }
    }

    public sealed interface Submission permits ModelSubmission, GeometrySubmission {
        RenderType renderType();

        Matrix4f pose();
    }

    // A model with the render state it was submitted with, its render type and texture, the pose matrix and the posed parts.
    public record ModelSubmission(Model<?> model, Object state, RenderType renderType, Identifier texture, Matrix4f pose,
                                  int lightCoords, int overlayCoords, int outlineColor, Map<String, PartPose> partPoses)
        implements Submission {
    }

    // Custom geometry (such as lines): its render type, the pose matrix and the vertices it produced, already posed.
    public record GeometrySubmission(RenderType renderType, Matrix4f pose, List<RecordingVertexConsumer.Vertex> vertices)
        implements Submission {
    }
}
