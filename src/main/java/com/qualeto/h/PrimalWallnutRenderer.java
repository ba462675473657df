/*
 * Draws a wallnut plant whose texture reflects both its remaining health and whether it sleeps,
 * giving eight variants. extractRenderState sorts the health fraction into four damage stages,
 * asks PlantSleep for the sleep flag, and copies three animation states from the mob. The mob is
 * typed only as Mob, so those states are looked up by reflection. When a state cannot be found,
 * the render state's own copy is started instead, so the model still gets a running animation.
 */
package com.qualeto.h;

import com.qualeto.k.PlantSleep;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Mob;

/**
 * It is typed on Mob rather than a plant class, which is why the animation states are read
 * reflectively below.
 */
public final class PrimalWallnutRenderer extends MobRenderer<Mob, WallnutRenderState, PrimalWallnutModel> {
    private static final Identifier FULL_TEXTURE = texture("primalwallnut");
    private static final Identifier LOW_TEXTURE = texture("primalwallnut_damage_low");
    private static final Identifier MEDIUM_TEXTURE = texture("primalwallnut_damage_medium");
    private static final Identifier HIGH_TEXTURE = texture("primalwallnut_damage_high");

    private static final Identifier FULL_SLEEP_TEXTURE = texture("primalwallnut_sleep");
    private static final Identifier LOW_SLEEP_TEXTURE = texture("primalwallnut_damage_low_sleep");
    private static final Identifier MEDIUM_SLEEP_TEXTURE = texture("primalwallnut_damage_medium_sleep");
    private static final Identifier HIGH_SLEEP_TEXTURE = texture("primalwallnut_damage_high_sleep");

    public PrimalWallnutRenderer(EntityRendererProvider.Context context) {
        super(
            context,
            new PrimalWallnutModel(context.bakeLayer(PrimalWallnutModel.LAYER_LOCATION)),
            0.35F
        );
    }

    @Override
    public WallnutRenderState createRenderState() {
        return new WallnutRenderState();
    }

    @Override
    public void extractRenderState(Mob mob, WallnutRenderState state, float partialTicks) {
        super.extractRenderState(mob, state, partialTicks);

        // Math.max keeps the divisor at least 1, so a max health of 0 cannot divide by zero. For
        // example, 12 of 40 health gives 0.3, which is stage 2.
        float healthPercentage = mob.getHealth() / Math.max(1.0F, mob.getMaxHealth());
        // Stage 0 is above 75% health, and stages 1, 2 and 3 are at or below 75%, 50% and 25%.
        // Exactly 0.5 counts as stage 2.
        state.damageStage = healthPercentage <= 0.25F ? 3
            : healthPercentage <= 0.5F ? 2
            : healthPercentage <= 0.75F ? 1
            : 0;
        // Only Plant instances can be asleep; any other Mob always renders awake.
        state.sleeping = mob instanceof Plant plant && PlantSleep.isAsleep(plant);

        copyAnimation(mob, state.getIdleAnimationState(), "idleAnimationState", "getIdleAnimationState");
        copyAnimation(mob, state.getActionAnimationState(), "actionAnimationState", "getActionAnimationState");
        copyAnimation(mob, state.getSleepAnimationState(), "sleepAnimationState", "getSleepAnimationState");
    }

    @Override
    public Identifier getTextureLocation(WallnutRenderState state) {
        // Any stage outside 1 to 3, including 0, uses the undamaged textures.
        return switch (state.damageStage) {
            case 1 -> state.sleeping ? LOW_SLEEP_TEXTURE : LOW_TEXTURE;
            case 2 -> state.sleeping ? MEDIUM_SLEEP_TEXTURE : MEDIUM_TEXTURE;
            case 3 -> state.sleeping ? HIGH_SLEEP_TEXTURE : HIGH_TEXTURE;
            default -> state.sleeping ? FULL_SLEEP_TEXTURE : FULL_TEXTURE;
        };
    }

    private static Identifier texture(String name) {
        return Identifier.fromNamespaceAndPath(
            "qualeto",
            "textures/entity/plant/primal_wallnut/" + name + ".png"
        );
    }

    /**
     * If the mob exposes no such state, the target is started from the mob's tickCount if it is
     * not already running, so the model still animates.
     */
    private static void copyAnimation(Mob mob, AnimationState target, String fieldName, String getterName) {
        AnimationState source = animationState(mob, fieldName, getterName);
        if (source != null) {
            target.copyFrom(source);
        } else {
            target.startIfStopped(mob.tickCount);
        }
    }

    // Looks the animation state up by field name along the class hierarchy, then by public getter.
    private static AnimationState animationState(Mob mob, String fieldName, String getterName) {
        // getDeclaredField only sees fields declared on that exact class, private ones included,
        // so each superclass is tried in turn. A missing field, or a value that is not an
        // AnimationState, moves on to the next class.
        for (Class<?> type = mob.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(mob);
                if (value instanceof AnimationState state) {
                    return state;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // getMethod finds only public methods, including inherited ones. Any lookup or invocation
        // failure gives null.
        try {
            Method method = mob.getClass().getMethod(getterName);
            Object value = method.invoke(mob);
            return value instanceof AnimationState state ? state : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
