/*
 * Renders any Mob with the murkadamia nut model and switches to a damaged texture at low health.
 * Because the entity type is plain Mob, the renderer finds animation states reflectively by field
 * name or getter name and copies them into the render state each frame. A state it cannot find is
 * simply not copied.
 */
package com.qualeto.h;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Mob;

public final class MurkadamiaNutRenderer extends MobRenderer<Mob, MurkadamiaNutRenderState, MurkadamiaNutModel> {
    private static final Identifier FULL_TEXTURE = Identifier.fromNamespaceAndPath(
            "qualeto",
            "textures/entity/plant/murkadamia_nut/murkadamia_nut.png"
    );
    private static final Identifier DAMAGED_TEXTURE = Identifier.fromNamespaceAndPath(
            "qualeto",
            "textures/entity/plant/murkadamia_nut/murkadamia_nut_damaged.png"
    );

    public MurkadamiaNutRenderer(EntityRendererProvider.Context ctx) {
        // 0.35 gives this plant a wider shadow than the 0.25 used by the other plant renderers
        // here.
        super(ctx, new MurkadamiaNutModel(ctx.bakeLayer(MurkadamiaNutModel.LAYER_LOCATION)), 0.35F);
    }

    @Override
    public MurkadamiaNutRenderState createRenderState() {
        return new MurkadamiaNutRenderState();
    }

    @Override
    public void extractRenderState(Mob plant, MurkadamiaNutRenderState state, float partialTick) {
        super.extractRenderState(plant, state, partialTick);
        // Health at or below 12 counts as damaged: 12.0 switches to the damaged texture, while
        // 12.5 keeps the full one.
        state.damaged = plant.getHealth() <= 12.0F;
        // The field and getter names are given as strings, so renaming them on the entity class
        // stops that animation from being copied without any error.
        copyAnimation(plant, state.getInitAnimationState(), "initAnimationState", "getInitAnimationState");
        copyAnimation(plant, state.getIdleAnimationState(), "idleAnimationState", "getIdleAnimationState");
        copyAnimation(plant, state.getActionAnimationState(), "actionAnimationState", "getActionAnimationState");
        copyAnimation(plant, state.getSleepAnimationState(), "sleepAnimationState", "getSleepAnimationState");
    }

    @Override
    public Identifier getTextureLocation(MurkadamiaNutRenderState state) {
        return state.damaged ? DAMAGED_TEXTURE : FULL_TEXTURE;
    }

    private static void copyAnimation(Mob plant, AnimationState target, String fieldName, String methodName) {
        AnimationState source = animationState(plant, fieldName, methodName);
        // When no source is found, the target is left as it was rather than reset.
        if (source != null) {
            target.copyFrom(source);
        }
    }

    // Looks for the animation state in a field up the class hierarchy, then falls back to a public getter.
    private static AnimationState animationState(Mob plant, String fieldName, String methodName) {
        // The search starts at the runtime class, so a field on a subclass wins over a field of
        // the same name further up, and it ends after Object.
        for (Class<?> type = plant.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                // A null or non-AnimationState value fails this check, and the search moves on to
                // the superclass.
                if (field.get(plant) instanceof AnimationState state) {
                    return state;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // getMethod finds only public methods, inherited ones included, so a non-public getter is
        // not used.
        try {
            Object value = plant.getClass().getMethod(methodName).invoke(plant);
            // A getter that returns something other than an AnimationState yields null, as does
            // any failure to find or call the getter.
            return value instanceof AnimationState state ? state : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
