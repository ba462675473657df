/*
 * Plant that, while awake, counts down 1020 ticks, starts its action animation, and 10 ticks later
 * awards one sun at its position and heals nearby plants, twice. A full cycle therefore lasts 1030
 * awake ticks. Sun is given through a reflective lookup of an award method, and healing uses an
 * optional sunHeal hook on each neighbor. The animation shows sleep, a 20-tick start-up, or idle
 * with the action animation on top while a drop is pending.
 */
package com.qualeto.k;

import java.util.List;

import joshxviii.plantz.entity.plant.Plant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SunProducerPlant extends Plant {
    private static final int COOLDOWN_TIME = 255 * 4;
    private static final int ACTION_DELAY = 10;
    private static final int STARTUP_DELAY = 20;

    /**
     * Starts at the full cooldown, so the first drop comes on the 1030th awake tick.
     */
    private int cooldown = COOLDOWN_TIME;
    /**
     * -1 means no drop is pending.
     */
    private int actionDelayTicks = -1;
    public final AnimationState initAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState actionAnimationState = new AnimationState();
    public final AnimationState sleepAnimationState = new AnimationState();

    public SunProducerPlant(EntityType<? extends SunProducerPlant> type, Level level) {
        super(type, level);
    }

    public boolean sleepsDuringNight() {
        return true;
    }

    @Override
    public ItemStack getPickResult() {
        // Picking the plant yields the seed packet for its entity type.
        return SeedPacketItem.stackFor(this.getType());
    }

    @Override
    public void tick() {
        super.tick();
        // When FeatureFlags is off the server removes the plant, and no sun is produced.
        if (!this.level().isClientSide() && !FeatureFlags.isEnabled()) {
            this.discard();
            return;
        }
        if (!this.isAlive()) return;
        // Sleeping cancels a pending drop but leaves the cooldown as it is. If the cooldown had
        // reached 0, a new 10-tick delay starts on the first awake tick.
        if (PlantSleep.isAsleep(this)) {
            this.actionDelayTicks = -1;
            this.updateAnimationState();
            return;
        }
        if (this.cooldown > 0) this.cooldown--;
        if (this.actionDelayTicks > 0) this.actionDelayTicks--;
        if (this.actionDelayTicks == 0) {
            // Two calls, so each cycle awards 2 sun and runs the neighbor heal twice.
            this.dropSun();
            this.dropSun();
            this.actionDelayTicks = -1;
            this.cooldown = COOLDOWN_TIME;
        }
        // Requiring -1 keeps a pending drop from being restarted on every tick while the cooldown
        // sits at 0.
        if (this.cooldown <= 0 && this.actionDelayTicks == -1) {
            this.actionDelayTicks = ACTION_DELAY;
            this.actionAnimationState.start(this.tickCount);
        }
        this.updateAnimationState();
    }

    private void dropSun() {
        // Only the server awards sun and heals plants.
        if (!(this.level() instanceof ServerLevel level)) return;
        this.awardSun(level, 1);
        healNearbyPlants(this);
    }

    private void awardSun(ServerLevel level, int amount) {
        try {
            // Any reflective failure falls to the outer catch and gives no sun. This includes a
            // missing class or Companion field and an exception thrown inside award, which arrives
            // wrapped as InvocationTargetException.
            Class<?> sunClass = Class.forName("joshxviii.plantz.entity.Sun");
            try {
                // Tries a static award(ServerLevel, Vec3, int) first; if that is absent, it calls
                // the same method on the object in the static Companion field.
                sunClass.getMethod("award", ServerLevel.class, Vec3.class, int.class)
                        .invoke(null, level, this.position(), amount);
            } catch (NoSuchMethodException ignored) {
                Object companion = sunClass.getField("Companion").get(null);
                companion.getClass()
                        .getMethod("award", ServerLevel.class, Vec3.class, int.class)
                        .invoke(companion, level, this.position(), amount);
            }
        } catch (ReflectiveOperationException ignored) {
            // No usable sun award found; no sun is given.
        }
    }

    /**
     * Shared with the aloe (AloePlant), which heals on its own cycle.
     */
    static void healNearbyPlants(Plant healer) {
        // Heals plants up to 3 blocks away horizontally and 1 block vertically, excluding the
        // healer itself and dead ones.
        AABB area = healer.getBoundingBox().inflate(3.0, 1.0, 3.0);
        List<Plant> plants = healer.level().getEntitiesOfClass(
                Plant.class,
                area,
                plant -> plant != healer && plant.isAlive());
        for (Plant plant : plants) {
            // Call a sunHeal(int) hook when the plant has one, otherwise heal directly.
            try {
                // getMethod only sees public methods, and an exception thrown inside sunHeal is
                // caught as well. In either case the plant is instead healed 2 health directly.
                plant.getClass()
                        .getMethod("sunHeal", int.class)
                        .invoke(plant, 1);
            } catch (ReflectiveOperationException ignored) {
                plant.heal(2.0F);
            }
        }
    }

    private void updateAnimationState() {
        // Sleep overrides every other animation state.
        if (PlantSleep.isAsleep(this)) {
            this.initAnimationState.stop();
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
            return;
        }
        // The first 20 ticks show only the start-up animation.
        if (this.tickCount <= STARTUP_DELAY) {
            this.initAnimationState.startIfStopped(this.tickCount);
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.stop();
            return;
        }
        this.initAnimationState.stop();
        this.idleAnimationState.startIfStopped(this.tickCount);
        // The action animation, started in tick, keeps playing over idle until the drop clears the
        // pending delay.
        if (this.actionDelayTicks == -1) {
            this.actionAnimationState.stop();
        }
        this.sleepAnimationState.stop();
    }
}
