/*
 * Gives suspicious sand from the desert pyramid and desert well archaeology tables a 1 in 12
 * chance to hold a primal seed packet in place of its rolled item. The HEAD hook records whether
 * the table qualifies before unpackLootTable runs, and the TAIL hook reads that flag after the
 * original item is rolled, so the decision rests on the table as it was on entry.
 */
package com.qualeto.i;

import com.qualeto.k.SeedPacketItem;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BrushableBlockEntity.class)
public abstract class BrushableBlockEntityMixin {
    /**
     * The stack that brushing reveals; assigning it replaces the item the loot table produced.
     */
    @Shadow private ItemStack item;

    @Shadow private ResourceKey<LootTable> lootTable;

    @Unique
    private boolean qualeto$addPrimalArchaeologySeed;

    @Inject(method = "unpackLootTable", at = @At("HEAD"))
    private void qualeto$captureArchaeologyTable(ServerLevel level, LivingEntity player, ItemInstance item, CallbackInfo ci) {
        this.qualeto$addPrimalArchaeologySeed = isSuspiciousSandArchaeologyTable(this.lootTable);
    }

    @Inject(method = "unpackLootTable", at = @At("TAIL"))
    private void qualeto$addPrimalArchaeologySeed(ServerLevel level, LivingEntity player, ItemInstance item, CallbackInfo ci) {
        // The flag is tested first, so no random number is drawn for other tables; nextInt(12)
        // gives 0 to 11 and only 0 passes.
        if (!this.qualeto$addPrimalArchaeologySeed || level.getRandom().nextInt(12) != 0) return;
        this.item = SeedPacketItem.stackFor(randomPrimalSeed(level));
    }

    @Unique
    private static boolean isSuspiciousSandArchaeologyTable(ResourceKey<LootTable> lootTable) {
        if (lootTable == null) return false;
        String key = lootTable.identifier().toString();
        return "minecraft:archaeology/desert_pyramid".equals(key) || "minecraft:archaeology/desert_well".equals(key);
    }

    @Unique
    private static String randomPrimalSeed(ServerLevel level) {
        // Each of the four seeds has a 1 in 4 chance, so any one primal seed ends up in 1 of 48
        // qualifying blocks.
        return switch (level.getRandom().nextInt(4)) {
            case 0 -> "primal_sunflower";
            case 1 -> "primal_peashooter";
            case 2 -> "primal_wallnut";
            default -> "primal_potatomine";
        };
    }
}
