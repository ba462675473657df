package com.qualeto.i;

import com.qualeto.k.PlantOwnership;
import com.qualeto.k.ZenGrowth;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobSaveMixin {
    /**
     * Owner and ZenGrowth data are written after vanilla data and read back in the same order at load.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void qualeto$saveOwner(ValueOutput output, CallbackInfo ci) {
        PlantOwnership.save((Mob) (Object) this, output);
        ZenGrowth.save((Mob) (Object) this, output);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void qualeto$readOwner(ValueInput input, CallbackInfo ci) {
        PlantOwnership.load((Mob) (Object) this, input);
        ZenGrowth.load((Mob) (Object) this, input);
    }

    /**
     * Runs every tick after the vanilla mob tick on both sides, for every mob, so ZenGrowth.tick must
     * filter its own targets.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void qualeto$tickZen(CallbackInfo ci) {
        ZenGrowth.tick((Mob) (Object) this);
    }
}
