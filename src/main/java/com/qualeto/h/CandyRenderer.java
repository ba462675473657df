/*
 * Draws the candy projectile as a baked model that turns to match the projectile's heading.
 * extractRenderState copies the entity's interpolated pitch and yaw into a LookRenderState. submit
 * then turns and shifts a pushed pose and queues the model with a render type that is built once,
 * through reflection, when the class loads. The pose is popped before super.submit, so the base
 * class gets the stack as it was passed in.
 */
package com.qualeto.h;

import com.qualeto.k.CandyProjectile;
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

public final class CandyRenderer extends EntityRenderer<CandyProjectile, LookRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/projectile/candy/candy.png");
    /**
     * Static fields initialise in textual order, so TEXTURE must stay above this line; otherwise
     * createRenderType would read a null texture. A failure here is thrown during class
     * initialisation.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final CandyModel model;

    public CandyRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The layer at CandyModel.LAYER_LOCATION is baked once per renderer instance and reused
        // for every candy drawn.
        this.model = new CandyModel(context.bakeLayer(CandyModel.LAYER_LOCATION));
    }

    @Override
    public LookRenderState createRenderState() {
        return new LookRenderState();
    }

    @Override
    public void extractRenderState(CandyProjectile entity, LookRenderState state, float partialTick) {
        // The super call runs first so the base fields, including lightCoords and outlineColor
        // read in submit, are filled before the rotations are added.
        super.extractRenderState(entity, state, partialTick);
        // Passing partialTick gives a rotation between the last two ticks, so the model turns
        // smoothly between them.
        state.xRot = entity.getXRot(partialTick);
        state.yRot = entity.getYRot(partialTick);
    }

    @Override
    public void submit(LookRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // The yaw is taken off by 90 degrees, so a yRot of 0 turns the model -90 degrees about Y.
        // The pitch is then applied about the Z axis of that already turned frame; swapping the
        // two calls would tilt it about the wrong axis.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.xRot));
        // This shift comes after the rotations, so it moves 1.5 units down along the model's own
        // rotated Y axis, not the world's.
        poseStack.translate(0.0, -1.5, 0.0);

        // This only queues the model on the collector. NO_OVERLAY leaves the model without the
        // overlay tint.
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

        // The pop must come before super.submit so the rotations don't leak into the base class's
        // drawing and the stack stays balanced.
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraRenderState);
    }

    /**
     * The constructor is looked up as the declared static create(String, RenderSetup), and
     * setAccessible lets the call succeed even if create is not public. The setup uses the entity
     * cutout pipeline with TEXTURE on Sampler0 and the lightmap enabled. All three reflection
     * failures are rewrapped as IllegalStateException.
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
            return (RenderType) method.invoke(null, "qualeto_candy", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create candy renderer", exception);
        }
    }
}
