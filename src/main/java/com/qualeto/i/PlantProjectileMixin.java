/*
 * Stops plantz projectiles from treating plants as targets and clears plant damage immunity on
 * other living entities they hit.
 */
package com.qualeto.i;

import com.qualeto.k.DamageImmunity;
import com.qualeto.k.PlantChecks;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "joshxviii.plantz.entity.projectile.PlantProjectile")
public abstract class PlantProjectileMixin {
    @Inject(method = "canHitEntity", at = @At("HEAD"), cancellable = true)
    private void qualeto$ignoreTaggedPlants(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Returning false makes the projectile ignore plants when looking for something to hit.
        if (PlantChecks.isPlant(entity)) cir.setReturnValue(false);
    }

    @Inject(method = "onHitEntity", at = @At("HEAD"), cancellable = true)
    private void qualeto$resetTargetPlantDamageImmunity(EntityHitResult result, CallbackInfo ci) {
        if (PlantChecks.isPlant(result.getEntity())) {
            // Cancelling at HEAD skips all of the original hit handling, including damage, if a
            // plant is hit anyway.
            ci.cancel();
            return;
        }

        if (result.getEntity() instanceof LivingEntity living) {
            // Runs before the original hit logic, so the projectile's damage applies to a target
            // whose plant immunity has just been reset.
            DamageImmunity.resetPlantDamageImmunity(living);
        }
    }
}
