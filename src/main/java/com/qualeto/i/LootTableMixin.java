/*
 * Appends a gatling pea seed packet to the items rolled by the trial chambers unique reward
 * tables. The table's random sequence id selects the odds, and the packet is added to the list
 * that getRandomItems is returning.
 */
package com.qualeto.i;

import com.qualeto.k.SeedPacketItem;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootTable.class)
public abstract class LootTableMixin {
    @Shadow @Final private Optional<Identifier> randomSequence;

    @Inject(
            method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;Lnet/minecraft/util/RandomSource;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;",
            at = @At("RETURN")
    )
    private void qualeto$addTrialChambersGatlingPea(
            LootParams params,
            RandomSource random,
            CallbackInfoReturnable<ObjectArrayList<ItemStack>> cir
    ) {
        int chance = trialChambersGatlingChance();
        // A chance of N passes when nextInt(N) gives 0: 1 in 6 for the normal unique reward, 1 in
        // 8 for the ominous one; a chance of 0 returns before nextInt, which rejects a bound of 0.
        if (chance <= 0 || random.nextInt(chance) != 0) return;
        ItemStack stack = SeedPacketItem.stackFor("gattlingpea");
        // An empty stack means no packet exists for that id, so the list is left unchanged.
        if (!stack.isEmpty()) cir.getReturnValue().add(stack);
    }

    private int trialChambersGatlingChance() {
        // Tables without a random sequence, or with any other id, map to 0.
        return this.randomSequence.map(Identifier::toString).map(sequence -> switch (sequence) {
            case "minecraft:chests/trial_chambers/reward_unique" -> 6;
            case "minecraft:chests/trial_chambers/reward_ominous_unique" -> 8;
            default -> 0;
        }).orElse(0);
    }
}
