// Stand-in for Minecraft's DamageSources (not the real game): makes damage sources of the known types.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /**
     * A new source each call; the game shares one per fixed type.
     */
    public DamageSource magic() {
        return new DamageSource(DamageTypes.MAGIC);
    }

    public DamageSource cactus() {
        return new DamageSource(DamageTypes.CACTUS);
    }

    /** A thrown projectile (direct) hitting on behalf of its owner (causing, may be null). */
    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource(DamageTypes.THROWN, projectile, owner);
    }

    public DamageSource inFire() {
        return new DamageSource(DamageTypes.IN_FIRE);
    }

    public DamageSource onFire() {
        return new DamageSource(DamageTypes.ON_FIRE);
    }

    public DamageSource lava() {
        return new DamageSource(DamageTypes.LAVA);
    }

    public DamageSource hotFloor() {
        return new DamageSource(DamageTypes.HOT_FLOOR);
    }

    public DamageSource lightningBolt() {
        return new DamageSource(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource(DamageTypes.MOB_ATTACK, attacker);
    }

    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC);
    }
}
