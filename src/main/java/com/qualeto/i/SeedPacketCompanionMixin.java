/*
 * Hooks the Kotlin companion of the plantz seed packet item so that, whenever this mod's
 * SeedPacketItem.stackFor returns a non-empty stack for the entity type, that stack is returned
 * instead; an empty stack lets the plantz lookup run as normal.
 */
package com.qualeto.i;

import com.qualeto.k.SeedPacketItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "joshxviii.plantz.item.SeedPacketItem$Companion")
public abstract class SeedPacketCompanionMixin {
    @Inject(method = "stackFor", at = @At("HEAD"), cancellable = true)
    private void qualeto$useQualeToSeedPacket(EntityType<?> entityType, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack stack = SeedPacketItem.stackFor(entityType);
        if (!stack.isEmpty()) cir.setReturnValue(stack);
    }
}
