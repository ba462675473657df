/*
 * Draws a pea projectile with the rocky pea model, using a render type built once when the class
 * loads. extractRenderState stores the pea's yaw and pitch interpolated at partialTicks. submit
 * rotates and shifts a pushed pose, queues the model with that render type, then restores the pose
 * before the base submit runs.
 */
package com.qualeto.h;

import com.qualeto.k.Pea;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public final class RockyPeaRenderer extends EntityRenderer<Pea, LookRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
        "qualeto", "textures/entity/projectile/rocky_pea/rocky_pea.png"
    );
    /**
     * This is built during static initialisation, so a failure in createRenderType surfaces as an
     * error when the class loads.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final RockyPeaModel model;

    public RockyPeaRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new RockyPeaModel(context.bakeLayer(RockyPeaModel.LAYER_LOCATION));
    }

    @Override
    public LookRenderState createRenderState() {
        return new LookRenderState();
    }

    @Override
    public void extractRenderState(Pea entity, LookRenderState renderState, float partialTicks) {
        super.extractRenderState(entity, renderState, partialTicks);
        // The angles are interpolated at partialTicks, so the rotation stays smooth between ticks.
        renderState.xRot = entity.getXRot(partialTicks);
        renderState.yRot = entity.getYRot(partialTicks);
    }

    @Override
    public void submit(LookRenderState renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // Yaw turns about Y with a 90 degree offset, then pitch turns about Z. This order means
        // the pitch is applied within the already-yawed frame.
        poseStack.mulPose(Axis.YP.rotationDegrees(renderState.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(renderState.xRot));
        // The shift is applied after the rotations, so it moves along the rotated axes.
        poseStack.translate(0.0, -1.5, 0.0);
        collector.submitModel(
            this.model,
            renderState,
            poseStack,
            RENDER_TYPE,
            renderState.lightCoords,
            OverlayTexture.NO_OVERLAY,
            renderState.outlineColor,
            null
        );
        // The pose is popped before the base submit, so whatever the base class draws is not
        // rotated or shifted.
        poseStack.popPose();
        super.submit(renderState, poseStack, collector, cameraState);
    }

    // RenderType.create is not public, so it is reached through reflection.
    private static RenderType createRenderType() {
        try {
            Method create = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
            create.setAccessible(true);
            // Uses the entity cutout pipeline with this texture bound to Sampler0, the lightmap
            // enabled, and upload-time sorting.
            RenderSetup setup = RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT)
                .withTexture("Sampler0", TEXTURE)
                .useLightmap()
                .sortOnUpload()
                .createRenderSetup();
            // null is passed as the receiver because create is static. The name given is the
            // render type's identifier.
            return (RenderType) create.invoke(null, "qualeto_rocky_pea", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create rocky pea renderer", exception);
        }
    }

}
