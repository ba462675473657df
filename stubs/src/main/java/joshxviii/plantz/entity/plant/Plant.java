// Stand-in for Plantz's Plant (not the real Plantz mod): the base plant mob, with sleep, seed type, sun healing, animation states and targeting checks, written from the mod's calls.
package joshxviii.plantz.entity.plant;

import joshxviii.plantz.PazEntities;
import joshxviii.plantz.item.SeedPacketItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Plant extends PathfinderMob {
    /** Ticks a freshly placed plant plays its start-up animation. */
    private static final int INIT_TICKS = 20;
    private static final TagKey<Block> PLANTABLE = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("plantz", "plantable"));

    static {
        // Anything that uses a Plant gets Plantz's entity types, items and block registered.
        PazEntities.init();
    }

    protected final AnimationState initAnimationState = new AnimationState();
    protected final AnimationState idleAnimationState = new AnimationState();
    protected final AnimationState actionAnimationState = new AnimationState();
    protected final AnimationState sleepAnimationState = new AnimationState();

    public Plant(EntityType<? extends Plant> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity target = this.getTarget();
        if (target != null && (!this.canAttack(target) || !this.wantsToAttack(target, null))) {
            this.setTarget(null);
        }
        this.updatePlantAnimations();
    }

    private void updatePlantAnimations() {
        if (this.isAsleepNow()) {
            this.initAnimationState.stop();
            this.idleAnimationState.stop();
            this.actionAnimationState.stop();
            this.sleepAnimationState.startIfStopped(this.tickCount);
        } else if (this.tickCount <= INIT_TICKS) {
            this.initAnimationState.startIfStopped(this.tickCount);
            this.sleepAnimationState.stop();
        } else {
            this.initAnimationState.stop();
            this.sleepAnimationState.stop();
            this.idleAnimationState.startIfStopped(this.tickCount);
        }
    }

    /** Asleep while it is day for a day sleeper, or night for a night sleeper. */
    private boolean isAsleepNow() {
        boolean day = this.level().isBrightOutside();
        return day ? this.sleepsDuringDay() : this.sleepsDuringNight();
    }

    public boolean sleepsDuringDay() {
        return false;
    }

    public boolean sleepsDuringNight() {
        return false;
    }

    /** The plant type whose seed packet this plant grows in a zen pot: its own by default. */
    public EntityType<?> getZenGrownSeedType() {
        return this.getType();
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        this.initAnimationState.start(this.tickCount);
        return super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
    }

    /** Picking a plant gives its seed packet. */
    @Override
    public ItemStack getPickResult() {
        return SeedPacketItem.Companion.stackFor(this.getType());
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        return super.mobInteract(player, hand);
    }

    /** A plant does not go after other Plantz plants or its owner. */
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        return target != owner && !(target instanceof Plant);
    }

    public boolean canAttack(LivingEntity target) {
        return target != this && target.isAlive();
    }

    public boolean canSurviveOn(BlockState state) {
        return state.is(PLANTABLE);
    }

    /** Heals two health per sun; false when already at full health. */
    public boolean sunHeal(int sun) {
        if (sun <= 0 || this.getHealth() >= this.getMaxHealth()) {
            return false;
        }
        this.heal(2.0F * sun);
        return true;
    }

    public AnimationState getInitAnimationState() {
        return this.initAnimationState;
    }

    public AnimationState getIdleAnimationState() {
        return this.idleAnimationState;
    }

    public AnimationState getActionAnimationState() {
        return this.actionAnimationState;
    }

    public AnimationState getSleepAnimationState() {
        return this.sleepAnimationState;
    }

    public static final class Companion {
        /** Plantz's peashooter: 20 health, 2 damage, 14 blocks follow range; costs 4 sun. */
        public static final PlantAttributes PEASHOOTER = new PlantAttributes(20.0, 2.0, 0.0, 0.0, 14.0, 0.0, 4);
        /** Plantz's wall-nut: 40 health, no attack; costs 2 sun. */
        public static final PlantAttributes WALL_NUT = new PlantAttributes(40.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2);

        private Companion() {
        }

        /** A Plantz plant's stats: its attribute values and its sun cost. */
        public static final class PlantAttributes {
            private final double maxHealth;
            private final double attackDamage;
            private final double attackKnockback;
            private final double movementSpeed;
            private final double followRange;
            private final double armor;
            private final int sunCost;

            PlantAttributes(double maxHealth, double attackDamage, double attackKnockback, double movementSpeed,
                            double followRange, double armor, int sunCost) {
                this.maxHealth = maxHealth;
                this.attackDamage = attackDamage;
                this.attackKnockback = attackKnockback;
                this.movementSpeed = movementSpeed;
                this.followRange = followRange;
                this.armor = armor;
                this.sunCost = sunCost;
            }

            public AttributeSupplier.Builder apply(AttributeSupplier.Builder builder) {
                return builder
                        .add(Attributes.MAX_HEALTH, this.maxHealth)
                        .add(Attributes.ATTACK_DAMAGE, this.attackDamage)
                        .add(Attributes.ATTACK_KNOCKBACK, this.attackKnockback)
                        .add(Attributes.MOVEMENT_SPEED, this.movementSpeed)
                        .add(Attributes.FOLLOW_RANGE, this.followRange)
                        .add(Attributes.ARMOR, this.armor);
            }

            public int getSunCost() {
                return this.sunCost;
            }
        }
    }
}
