/*
 * Adjusts server-side damage to living entities for plant rules. One HEAD hook rescales the
 * incoming amount, halving hits on the primal wallnut from any attacker judged a gargantua.
 * Another HEAD hook cancels damage outright by making hurtServer return false: lightning on
 * electric plants, fire on snapdragons, a plant hitting its owning player, and plant or
 * plant-projectile damage to plants.
 */
package com.qualeto.i;

import com.qualeto.QualeTo;
import com.qualeto.k.StarProjectile;
import com.qualeto.k.PlantChecks;
import com.qualeto.k.PlantOwnership;
import com.qualeto.k.NeedleProjectile;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    /**
     * argsOnly with ordinal 0 selects the first float parameter, the damage amount; example: a
     * 30-point hit on the wallnut becomes 15.
     */
    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float qualeto$halveGargantuaDamageToPrimalWallnut(
            float amount,
            ServerLevel level,
            DamageSource source
    ) {
        Entity target = (Entity) (Object) this;
        Entity attacker = source.getEntity();

        if (target.getType() != QualeTo.PRIMAL_WALLNUT) return amount;
        if (attacker == null || !isGargantua(attacker)) return amount;

        return amount * 0.5F;
    }

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void qualeto$cancelPlantProjectileFriendlyFire(
            ServerLevel serverLevel,
            DamageSource source,
            float amount,
            CallbackInfoReturnable<Boolean> cir
    ) {
        Entity target = (Entity) (Object) this;
        Entity attacker = source.getEntity();

        // Checks run in order and the first match sets false, which skips the body of hurtServer
        // so no damage is taken.
        if (isElectricImmunePlant(target) && source.is(DamageTypes.LIGHTNING_BOLT)) {
            cir.setReturnValue(false);
            return;
        }

        if (isFireImmunePlant(target) && isFireDamage(source)) {
            cir.setReturnValue(false);
            return;
        }

        // Only the player that the attacking plant's owner check accepts is spared; other players
        // still take the hit.
        if (target instanceof Player targetPlayer
                && attacker != null
                && PlantChecks.isPlant(attacker)
                && PlantOwnership.isOwner(attacker, targetPlayer)) {
            cir.setReturnValue(false);
            return;
        }

        // Past this point only plants are protected, and only from damage that
        // isPlantProjectileDamage attributes to plants.
        if (!PlantChecks.isPlant(target)) return;
        if (!isPlantProjectileDamage(source)) return;

        cir.setReturnValue(false);
    }

    /**
     * Counts as plant damage when the responsible entity is a plant, the direct entity is one of
     * the two projectile types here, or it is any projectile whose class lives in the plantz
     * projectile package.
     */
    private static boolean isPlantProjectileDamage(DamageSource source) {
        Entity direct = source.getDirectEntity();
        Entity attacker = source.getEntity();

        if (attacker != null && PlantChecks.isPlant(attacker)) return true;
        if (direct instanceof NeedleProjectile || direct instanceof StarProjectile) return true;
        if (direct instanceof Projectile) {
            return direct.getClass().getName().startsWith("joshxviii.plantz.entity.projectile.");
        }

        return false;
    }

    private static boolean isElectricImmunePlant(Entity entity) {
        return entity.getType() == QualeTo.ZAPTAIL ||
                entity.getType() == QualeTo.ELECTRIC_CURRANT;
    }

    private static boolean isFireImmunePlant(Entity entity) {
        return entity.getType() == QualeTo.SNAPDRAGON ||
                entity.getType() == QualeTo.COLD_SNAPDRAGON;
    }

    private static boolean isFireDamage(DamageSource source) {
        return source.is(DamageTypes.IN_FIRE) ||
                source.is(DamageTypes.ON_FIRE) ||
                source.is(DamageTypes.LAVA) ||
                source.is(DamageTypes.HOT_FLOOR);
    }

    /**
     * Substring match on the lowercased registry path or class name, so any "garg" in either
     * qualifies; a type without a key gives an empty path and is judged by class name alone, and
     * Locale.ROOT keeps lowercasing independent of the system locale.
     */
    private static boolean isGargantua(Entity entity) {
        Identifier entityId =
                BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        String path = entityId == null
                ? ""
                : entityId.getPath().toLowerCase(Locale.ROOT);
        String className = entity.getClass()
                .getName()
                .toLowerCase(Locale.ROOT);
        return path.contains("garg") || className.contains("garg");
    }
}
