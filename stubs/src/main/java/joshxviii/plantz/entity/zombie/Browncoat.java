// Stand-in for a hostile Plantz zombie (not the real Plantz mod): walks at its target and bites it, the mob a host brings in against the plants.
package joshxviii.plantz.entity.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Browncoat extends PathfinderMob implements Enemy {
    private int attackCooldown;

    public Browncoat(EntityType<? extends Browncoat> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.MOVEMENT_SPEED, 0.05)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /** Steps toward its target and bites it once a second when within reach. */
    @Override
    public void tick() {
        super.tick();
        LivingEntity target = this.getTarget();
        if (!(this.level() instanceof ServerLevel level) || target == null || !target.isAlive()) {
            return;
        }
        this.lookAt(target, 30.0F, 30.0F);
        Vec3 toTarget = target.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
        if (toTarget.lengthSqr() > 1.0) {
            Vec3 step = toTarget.normalize().scale(this.getAttributeValue(Attributes.MOVEMENT_SPEED));
            this.setPos(this.getX() + step.x, this.getY(), this.getZ() + step.z);
        } else if (--this.attackCooldown <= 0) {
            this.attackCooldown = 20;
            target.hurtServer(level, this.damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }
}
