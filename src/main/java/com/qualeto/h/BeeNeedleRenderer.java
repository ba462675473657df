/*
 * Draws the needle projectile. extractRenderState copies the entity's pitch and yaw into a
 * BeeNeedleRenderState each frame, and submit turns and shifts the pose stack before handing the
 * baked BeeNeedleModel to the node collector. The render type is built once by reflection, using a
 * cutout entity pipeline bound to the needle texture.
 */
package com.qualeto.h;

import com.qualeto.k.NeedleProjectile;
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

public final class BeeNeedleRenderer extends EntityRenderer<NeedleProjectile, BeeNeedleRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("qualeto", "textures/entity/projectile/bee_needle/mini_bee.png");
    /**
     * Built in the static initializer. If the reflective lookup throws, class loading fails with
     * an ExceptionInInitializerError wrapping the IllegalStateException.
     */
    private static final RenderType RENDER_TYPE = createRenderType();

    private final BeeNeedleModel model;

    public BeeNeedleRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Expects the layer built by BeeNeedleModel.createBodyLayer to be registered under
        // LAYER_LOCATION before this renderer is constructed.
        this.model = new BeeNeedleModel(context.bakeLayer(BeeNeedleModel.LAYER_LOCATION));
    }

    @Override
    public BeeNeedleRenderState createRenderState() {
        return new BeeNeedleRenderState();
    }

    @Override
    public void extractRenderState(NeedleProjectile entity, BeeNeedleRenderState state, float partialTick) {
        // The parent fills the shared fields first, such as lightCoords and outlineColor, which
        // submit reads later.
        super.extractRenderState(entity, state, partialTick);
        // Angles are read for this frame's partialTick and kept in degrees, the unit that submit
        // passes to rotationDegrees.
        state.xRot = entity.getXRot(partialTick);
        state.yRot = entity.getYRot(partialTick);
    }

    @Override
    public void submit(BeeNeedleRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState camera) {
        poseStack.pushPose();
        // Yaw is offset by 90 degrees; for example, a yRot of 90 gives no turn at all. Pitch is
        // applied after it, so it tilts about the already-yawed Z axis.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yRot - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.xRot));
        // Applied after the rotations, so the shift is along the rotated Y axis. 1.5 blocks equals
        // the 24-pixel root offset (24 / 16), which brings the outer body pivot back onto the
        // entity origin that the rotations turn about.
        poseStack.translate(0.0D, -1.5D, 0.0D);
        nodeCollector.submitModel(this.model, state, poseStack, RENDER_TYPE, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor, null);
        // Popping before super.submit lets the parent draw with the unrotated, untranslated pose.
        poseStack.popPose();
        super.submit(state, poseStack, nodeCollector, camera);
    }

    // RenderType.create is not accessible, so it is invoked reflectively.
    private static RenderType createRenderType() {
        try {
            // Looks up the exact (String, RenderSetup) signature; if it is not found, construction
            // ends in the IllegalStateException below.
            Method create = RenderType.class.getDeclaredMethod("create", String.class, RenderSetup.class);
            create.setAccessible(true);
            RenderSetup setup = RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT)
                .withTexture("Sampler0", TEXTURE)
                .useLightmap()
                .sortOnUpload()
                .createRenderSetup();
            // The receiver is null because create is called as a static method. The name
            // identifies this render type.
            return (RenderType) create.invoke(null, "qualeto_bee_needle", setup);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Could not create renderer for BeeShooter needle", exception);
        }
    }
}
