/*
 * Lets interacting with a plantz plant run this mod's growth handling in place of the plant's own
 * mobInteract.
 */
package com.qualeto.i;

import com.qualeto.k.ZenInteraction;
import com.qualeto.k.ZenGrowth;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "joshxviii.plantz.entity.plant.Plant")
public abstract class PlantInteractMixin {
    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void qualeto$growCustomSeeds(
            Player player,
            InteractionHand hand,
            CallbackInfoReturnable<InteractionResult> cir
    ) {
        // When ZenGrowth selects plantz's own growth, the original interaction runs untouched.
        if (ZenGrowth.shouldUsePlantzNativeGrowth((Entity) (Object) this)) return;

        // PASS means ZenInteraction handled nothing, so the original mobInteract still runs; any
        // other result is returned and the original is skipped.
        InteractionResult result = ZenInteraction.interact(
                (LivingEntity) (Object) this,
                player,
                hand
        );
        if (result != InteractionResult.PASS) cir.setReturnValue(result);
    }
}
