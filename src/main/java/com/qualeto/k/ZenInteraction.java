package com.qualeto.k;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Zen growth by hand: a plant is offered the item in the player's hand, first as sun, then as water. */
public final class ZenInteraction {
    private ZenInteraction() {
    }

    /** PASS means neither step wanted the item, so the plant's own interaction runs. */
    public static InteractionResult interact(LivingEntity plant, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult result = ZenGrowth.processSunItem(plant, player, stack, hand);
        // Water is only tried when the sun step returns PASS. Any other result, FAIL included, is
        // returned as is.
        if (result == InteractionResult.PASS) {
            result = ZenGrowth.processWaterItem(plant, player, stack, hand);
        }
        return result;
    }
}
