/*
 * Draws the candy shard projectile as a baked model that faces the shard's heading.
 * extractRenderState stores the entity's interpolated pitch and yaw in a LookRenderState. submit
 * turns a pushed pose by those angles, scales it to three quarters, shifts it and queues the
 * model. The render type comes from a reflective call made once when the class loads. The pose is
 * popped before the base class's submit runs.
 */
package com.qualeto.h;

import com.qualeto.k.CandyShardProjectile;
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

public final class CandyShardRenderer extends EntityRenderer<CandyShardProjectile, LookRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "qualeto",
            "textures/entity/projectile/candy_shard/candy_shard.png"
    );
    /**
     * This must stay below TEXTURE, because static fields initialise top to bottom and
     * createRenderType reads TEXTURE.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final CandyShardModel model;

    public CandyShardRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is baked once from the CandyShardModel layer and reused for every shard.
        this.model = new CandyShardModel(context.bakeLayer(CandyShardModel.LAYER_LOCATION));
    }

    @Override
    public LookRenderState createRenderState() {
        return new LookRenderState();
    }

    @Override
    public void extractRenderState(CandyShardProjectile entity, LookRenderState state, float partialTick) {
        // The super call fills the shared fields first, including lightCoords and outlineColor,
        // which submit passes on.
        super.extractRenderState(entity, state, partialTick);
        // Both angles are interpolated with partialTick, so the shard turns smoothly between
        // ticks.
        state.xRot = entity.getXRot(partialTick);
        state.yRot = entity.getYRot(partialTick);
    }

    @Override
    public void submit(LookRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        poseStack.pushPose();
        // The yaw is offset by -90 degrees; a yRot of 90, for example, gives no turn about Y. The
        // pitch then rolls the model about the Z axis of that turned frame.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.xRot));
        // Because the scale comes before the translate, the -1.5 shift is also scaled: 1.5 × 0.75
        // moves the model 1.125 world units.
        poseStack.scale(0.75F, 0.75F, 0.75F);
        poseStack.translate(0.0, -1.5, 0.0);

        // The model is queued on the collector together with the state's light, the outline colour
        // and no overlay tint.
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

        // The pop restores the stack before super.submit, so the base class sees the pose it was
        // given.
        poseStack.popPose();
        super.submit(state, poseStack, collector, cameraRenderState);
    }

    /**
     * The static create(String, RenderSetup) is found by reflection and opened with setAccessible,
     * then invoked with a null receiver. The setup binds TEXTURE to Sampler0 on the entity cutout
     * pipeline with the lightmap on. Any reflection failure becomes an IllegalStateException,
     * which aborts class initialisation.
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
            return (RenderType) method.invoke(null, "qualeto_candy_shard", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create candy shard renderer", exception);
        }
    }
}
