/*
 * Gives hostile mobs from the plantz namespace a target goal aimed at entities registered under
 * the qualeto namespace. The goal is added at the end of finalizeSpawn and again after save data
 * is read. A per-mob flag lets only the first of these add it, so a mob that goes through both
 * still ends up with a single goal.
 */
package com.qualeto.i;

import com.qualeto.QualeTo;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobTargetMixin {
    @Shadow protected GoalSelector targetSelector;

    @Unique
    private boolean qualeto$targetGoalAdded;

    @Inject(
            method = "finalizeSpawn",
            at = @At("TAIL")
    )
    private void qualeto$targetCustomPlants(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason reason,
            SpawnGroupData groupData,
            CallbackInfoReturnable<SpawnGroupData> cir
    ) {
        Mob mob = (Mob) (Object) this;
        if (this.qualeto$targetGoalAdded) return;
        if (!(mob instanceof Enemy)) return;
        // Both checks must pass: the mob implements Enemy and its type key has the plantz
        // namespace.
        if (!qualeto$isPlantzMob(mob.getType())) return;

        this.qualeto$targetGoalAdded = true;
        // Priority 2 in the target selector, where lower numbers win; arguments are the Mob target
        // class, random scan interval 10, must see the target, no reach requirement, and the
        // predicate that limits matches to qualeto entities.
        this.targetSelector.addGoal(
                2,
                new NearestAttackableTargetGoal<>(
                        mob,
                        Mob.class,
                        10,
                        true,
                        false,
                        (potential, targetLevel) -> qualeto$isCustomPlant(mob, potential)
                )
        );
    }

    /** Goals are not saved, so a mob loaded from a saved chunk gets the goal here. */
    @Inject(
            method = "readAdditionalSaveData",
            at = @At("TAIL")
    )
    private void qualeto$targetCustomPlantsOnLoad(CallbackInfo ci) {
        // All arguments are null; the method reads none of them, so loaded mobs pass the same
        // checks as spawned ones.
        this.qualeto$targetCustomPlants(null, null, null, null, null);
    }

    @Unique
    private static boolean qualeto$isPlantzMob(EntityType<?> entityType) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
        return id != null && "plantz".equals(id.getNamespace());
    }

    @Unique
    private static boolean qualeto$isCustomPlant(Mob mob, LivingEntity potential) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(potential.getType());
        if (id == null || !"qualeto".equals(id.getNamespace())) {
            return false;
        }

        // Spikeweed is targeted only by gargantuars; every other qualeto entity is fair game.
        if (potential.getType() != QualeTo.SPIKEWEED) return true;
        // Example: a plantz mob with "garg" in its id or base class may target spikeweed, while
        // one without it skips spikeweed but still targets other qualeto entities.
        return qualeto$isGargantua(mob.getType());
    }

    @Unique
    private static boolean qualeto$isGargantua(EntityType<?> entityType) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
        String path = id == null ? "" : id.getPath().toLowerCase(Locale.ROOT);
        // Only the type is available here, so the class name comes from the type's base class
        // rather than from an entity instance.
        String className = entityType.getBaseClass().getName().toLowerCase(Locale.ROOT);
        return path.contains("garg") || className.contains("garg");
    }
}
