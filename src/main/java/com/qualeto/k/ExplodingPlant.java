/*
 * Mine-like plant that arms after a randomized delay. Once armed, it explodes on the server as
 * soon as an enemy mob comes within 0.15 blocks of its bounding box. The blast pushes every enemy
 * mob within 1.75 blocks horizontally and 1 block vertically and deals it 180 damage. It then
 * shows explosion particles, plays a sound and removes the plant.
 */
package com.qualeto.k;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public final class ExplodingPlant extends AbstractTargetingPlant {
    /**
     * The arm delay set on spawn ranges from 100 to 189 ticks, since nextInt(90) yields 0 to 89.
     */
    private static final int MIN_ARM_TICKS = 100;
    private static final int ARM_TICK_SPREAD = 90;

    private boolean armed;
    /**
     * The default of 160 ticks holds only for plants that never go through finalizeSpawn.
     */
    private int armTicks = 160;

    public ExplodingPlant(EntityType<? extends ExplodingPlant> type, Level level) {
        super(type, level);
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnType,
            SpawnGroupData spawnGroupData
    ) {
        this.armTicks = MIN_ARM_TICKS + this.random.nextInt(ARM_TICK_SPREAD);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.isAlive()) return;
        // Arming happens once, and the armed flag limits startAction(10) to that single tick.
        if (!this.armed && this.tickCount >= this.armTicks) {
            this.armed = true;
            this.startAction(10);
        }
        if (!this.level().isClientSide() && this.armed) {
            // The trigger box is much smaller than the blast box in explode(), so one close enemy
            // sets off damage on every enemy nearby.
            List<Mob> targets = this.enemyMobsIn(this.getBoundingBox().inflate(0.15));
            if (!targets.isEmpty()) {
                this.explode();
            }
        }
        this.updateAnimationState();
    }

    private void explode() {
        if (!(this.level() instanceof ServerLevel level)) {
            this.discard();
            return;
        }

        for (Mob mob : this.enemyMobsIn(this.getBoundingBox().inflate(1.75, 1.0, 1.75))) {
            // The horizontal push scales with distance, with a fixed 0.75 upward. For example, a
            // mob 2 blocks east gets an x kick of 0.5.
            Vec3 kick = mob.position().subtract(this.position()).multiply(0.25, 0.0, 0.25);
            mob.push(kick.x, 0.75, kick.z);
            // Marks the mob so its changed velocity is sent to clients.
            mob.hurtMarked = true;
            this.damage(level, mob, 180.0F);
        }

        level.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.2, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.2, this.getZ(), 24, 0.45, 0.25, 0.45, 0.02);
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.0F, 1.0F);
        this.discard();
    }

    /**
     * Reports whether the arm delay has passed; once true, it never returns to false.
     */
    public boolean isArmed() {
        return this.armed;
    }
}
