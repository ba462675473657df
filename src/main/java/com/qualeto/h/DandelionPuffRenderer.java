/*
 * Draws the puff projectile with StarfruitStarModel and the star texture. extractRenderState
 * stores the entity's interpolated pitch and yaw in a LookRenderState. submit then rotates, scales
 * and shifts the pose stack and hands the model to the collector with a render type built once
 * through reflection.
 */
package com.qualeto.h;

import com.qualeto.k.DandelionPuffProjectile;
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

public final class DandelionPuffRenderer extends EntityRenderer<DandelionPuffProjectile, LookRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "qualeto",
            "textures/entity/projectile/starfruit_star/star.png"
    );
    /**
     * Built once when the class initializes; if the reflective call fails, the
     * IllegalStateException surfaces as a class initialization error.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final StarfruitStarModel model;

    public DandelionPuffRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new StarfruitStarModel(context.bakeLayer(StarfruitStarModel.LAYER_LOCATION));
    }

    @Override
    public LookRenderState createRenderState() {
        return new LookRenderState();
    }

    @Override
    public void extractRenderState(DandelionPuffProjectile entity, LookRenderState reusedState, float partialTick) {
        super.extractRenderState(entity, reusedState, partialTick);
        // Passing partialTick gives angles interpolated between ticks, so rotation stays smooth
        // between game updates.
        reusedState.xRot = entity.getXRot(partialTick);
        reusedState.yRot = entity.getYRot(partialTick);
    }

    @Override
    public void submit(LookRenderState renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // The yaw is applied about Y with a -90 degree offset, then the pitch about Z; a yaw of 90
        // therefore adds no Y turn.
        poseStack.mulPose(Axis.YP.rotationDegrees(renderState.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(renderState.xRot));
        poseStack.scale(0.45F, 0.45F, 0.45F);
        // The translate runs after the scale, so -1.5 model units becomes -0.675 blocks.
        poseStack.translate(0.0D, -1.5D, 0.0D);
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
        // The pose is popped before super.submit, so the base class sees the stack without this
        // rotation and scale.
        poseStack.popPose();
        super.submit(renderState, poseStack, collector, cameraState);
    }

    // RenderType.create is not accessible, so it is called reflectively.
    private static RenderType createRenderType() {
        try {
            // Looks up the static create(String, RenderSetup) by exact parameter types, and
            // setAccessible lifts the access check before the call.
            Method method = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
            method.setAccessible(true);
            // The setup uses the entity cutout pipeline, binds the texture to Sampler0, and
            // enables the lightmap and sorting on upload.
            RenderSetup setup = RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT)
                    .withTexture("Sampler0", TEXTURE)
                    .useLightmap()
                    .sortOnUpload()
                    .createRenderSetup();
            // A null target works because create is static; the string becomes the render type's
            // name.
            return (RenderType) method.invoke(null, "qualeto_dandelion_puff", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create renderer for Dandelion puff", exception);
        }
    }
}
