/*
 * Makes pick-block on a plant entity return its seed packet; non-plants, and plants whose packet
 * lookup gives an empty stack, fall through to the vanilla pick result.
 */
package com.qualeto.i;

import com.qualeto.k.PlantChecks;
import com.qualeto.k.SeedPacketItem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityPickMixin {
    @Inject(method = "getPickResult", at = @At("HEAD"), cancellable = true)
    private void qualeto$pickSeedPacket(CallbackInfoReturnable<ItemStack> cir) {
        Entity entity = (Entity) (Object) this;
        if (!PlantChecks.isPlant(entity)) return;
        ItemStack stack = SeedPacketItem.stackFor(entity.getType());
        if (!stack.isEmpty()) cir.setReturnValue(stack);
    }
}
