/*
 * Draws the starfruit star projectile as a model turned to face its direction of travel.
 * extractRenderState stores the entity's interpolated pitch and yaw in a LookRenderState. submit
 * then rotates, scales and shifts the pose before handing the model to the collector. The render
 * type is built once, through reflection, when the class initialises, and every instance shares
 * it.
 */
package com.qualeto.h;

import com.qualeto.k.StarProjectile;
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

public final class StarfruitStarRenderer extends EntityRenderer<StarProjectile, LookRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/projectile/starfruit_star/star.png");
    /**
     * This field is declared after TEXTURE because static fields initialise in text order and
     * createRenderType reads TEXTURE. A failure here shows up as an error when the class first
     * loads.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final StarfruitStarModel model;

    public StarfruitStarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new StarfruitStarModel(context.bakeLayer(StarfruitStarModel.LAYER_LOCATION));
    }

    @Override
    public LookRenderState createRenderState() {
        return new LookRenderState();
    }

    @Override
    public void extractRenderState(StarProjectile entity, LookRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // The partial-tick overloads return rotation interpolated between ticks, so the star turns
        // smoothly between updates.
        renderState.xRot = entity.getXRot(partialTick);
        renderState.yRot = entity.getYRot(partialTick);
    }

    @Override
    public void submit(LookRenderState renderState, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // Yaw is offset by 90 degrees, so a yRot of 90 gives no turn at all. Pitch is applied
        // about Z after the yaw.
        poseStack.mulPose(Axis.YP.rotationDegrees(renderState.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(renderState.xRot));
        poseStack.scale(0.75F, 0.75F, 0.75F);
        // The translate comes after the scale, so its -1.5 is in scaled units. This moves the
        // model 1.125 blocks along its rotated y axis.
        poseStack.translate(0.0D, -1.5D, 0.0D);
        nodeCollector.submitModel(this.model, renderState, poseStack, RENDER_TYPE, renderState.lightCoords, OverlayTexture.NO_OVERLAY, renderState.outlineColor, null);
        // The pose is popped before calling super so that the base renderer's own submissions use
        // the unrotated, unscaled pose.
        poseStack.popPose();
        super.submit(renderState, poseStack, nodeCollector, cameraRenderState);
    }

    private static RenderType createRenderType() {
        try {
            // RenderType.create is not public, so it is reached reflectively
            Method create = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
            create.setAccessible(true);
            // Binds the star texture to the Sampler0 slot of the entity cutout pipeline, with
            // lightmap lighting and sorting on upload.
            RenderSetup setup = RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT)
                    .withTexture("Sampler0", TEXTURE)
                    .useLightmap()
                    .sortOnUpload()
                    .createRenderSetup();
            // create is static, so invoke takes null as its receiver.
            return (RenderType) create.invoke(null, "qualeto_starfruit_star", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create renderer for Starfruit star", exception);
        }
    }
}
