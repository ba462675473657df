/*
 * Draws the card projectile with CardModel, turned to follow the projectile's flight.
 * extractRenderState captures the interpolated pitch and yaw. submit rotates a pushed pose, scales
 * it to 0.75, translates it and queues the model with a render type. That render type is created
 * once, by reflection, when the class loads. Popping the pose before super.submit leaves the
 * caller's stack unchanged.
 */
package com.qualeto.h;

import com.qualeto.k.CardProjectile;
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

public final class CardRenderer extends EntityRenderer<CardProjectile, LookRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/projectile/card/card.png");
    /**
     * This relies on TEXTURE being initialised first, because static fields initialise in
     * declaration order.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final CardModel model;

    public CardRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is baked from CardModel's layer once per renderer instance.
        this.model = new CardModel(context.bakeLayer(CardModel.LAYER_LOCATION));
    }

    @Override
    public LookRenderState createRenderState() {
        return new LookRenderState();
    }

    @Override
    public void extractRenderState(CardProjectile entity, LookRenderState state, float partialTick) {
        // The super call runs first, so lightCoords and outlineColor are already set when submit
        // reads them.
        super.extractRenderState(entity, state, partialTick);
        state.xRot = entity.getXRot(partialTick);
        state.yRot = entity.getYRot(partialTick);
    }

    @Override
    public void submit(LookRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // The yaw is reduced by 90 degrees before the Y turn, and the pitch is applied afterwards
        // about the rotated Z axis. The order of the two calls decides the axis the card tilts on.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.xRot));
        // Because the scale comes before the translate, the shift below works out to 1.125 world
        // units. That -1.5 in model units cancels CardModel's 24-pixel (1.5-unit) body offset, so
        // the card turns about the entity origin.
        poseStack.scale(0.75F, 0.75F, 0.75F);
        poseStack.translate(0.0, -1.5, 0.0);

        // The model is queued with the state's light and outline colour and no overlay tint.
        collector.submitModel(
                this.model,
                state,
                poseStack,
                RENDER_TYPE,
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                state.outlineColor,
                null
        );

        // The pop has to come before super.submit so the base class does not inherit the card's
        // rotation and scale.
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraRenderState);
    }

    /**
     * The static create(String, RenderSetup) is reached through reflection with setAccessible and
     * invoked with a null receiver. Its setup uses the entity cutout pipeline with TEXTURE on
     * Sampler0 and the lightmap on. All three reflection exceptions are wrapped in
     * IllegalStateException.
     */
    private static RenderType createRenderType() {
        try {
            Method method = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
            method.setAccessible(true);
            RenderSetup setup = RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT)
                    .withTexture("Sampler0", TEXTURE)
                    .useLightmap()
                    .sortOnUpload()
                    .createRenderSetup();
            return (RenderType) method.invoke(null, "qualeto_card", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create renderer for Magic Shroom card", exception);
        }
    }
}
