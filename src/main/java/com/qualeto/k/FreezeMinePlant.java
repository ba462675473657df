package com.qualeto.k;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public final class FreezeMinePlant extends AbstractTargetingPlant {
    private boolean triggered;

    public FreezeMinePlant(EntityType<? extends FreezeMinePlant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        // The base tick may discard the mine, so the alive check below must come right after it.
        super.tick();
        if (!this.isAlive()) {
            return;
        }

        if (!this.level().isClientSide() && !this.triggered) {
            // Only a mob touching the mine's box, widened by 0.12 blocks, triggers it; the first
            // match in list order is chosen.
            Mob target = this.enemyMobsIn(this.getBoundingBox().inflate(0.12D))
                    .stream()
                    .findFirst()
                    .orElse(null);
            if (target != null) {
                this.trigger(target);
            }
        }

        this.updateAnimationState();
    }

    // Freezes the triggering mob long and grounded mobs nearby briefly, then the mine is used up.
    private void trigger(Mob target) {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }

        // The flag is set before effects are applied, so the mine fires only once even if discard
        // is deferred.
        this.triggered = true;
        // Amplifier 255 freezes the target in place; the trigger mob is held for 200 ticks.
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 255, false, true));
        Freezing.freeze(target, 200);
        // The trigger mob is also inside this area and gets the 60-tick calls too; they do not cut
        // its 200-tick hold short, because the longer slowness and the longer freeze are kept.
        for (Mob nearby : this.enemyMobsIn(this.getBoundingBox().inflate(2.0D, 1.0D, 2.0D))) {
            if (!nearby.onGround()) {
                continue;
            }
            nearby.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 255, false, true));
            Freezing.freeze(nearby, 60);
        }
        // The action animation is started even though the entity is discarded right after.
        this.startAction(8);
        this.discard();
    }
}
