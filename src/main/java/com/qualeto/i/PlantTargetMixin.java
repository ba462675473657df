/*
 * Keeps plantz plants from choosing or attacking any entity whose type carries the plantz:plant
 * entity type tag.
 */
package com.qualeto.i;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "joshxviii.plantz.entity.plant.Plant")
public abstract class PlantTargetMixin {
    /**
     * Built once per class; types are matched against it through their built-in registry holder.
     */
    private static final TagKey<EntityType<?>> PLANTZ_PLANT_TAG = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("plantz", "plant")
    );

    /**
     * require = 0 lets startup continue if this target method is absent, in which case the hook is
     * simply not applied.
     */
    @Inject(method = "wantsToAttack", at = @At("HEAD"), cancellable = true, require = 0)
    private void qualeto$doNotWantTaggedPlants(
            LivingEntity potential,
            LivingEntity originalOwner,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (potential.getType().builtInRegistryHolder().is(PLANTZ_PLANT_TAG)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "canAttack", at = @At("HEAD"), cancellable = true, require = 0)
    private void qualeto$cannotAttackTaggedPlants(
            LivingEntity living,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Only a tagged type forces false; for any other entity the original canAttack decides.
        if (living.getType().builtInRegistryHolder().is(PLANTZ_PLANT_TAG)) {
            cir.setReturnValue(false);
        }
    }
}
