// Stand-in for Minecraft's Mob (not the real game): goal and target selectors run each tick, look control, sight, target and persistence, written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Unlike Minecraft's Mob, only the target selector, goal selector and look control run here; there
 * is no navigation, move control or jump control.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector;
    protected final GoalSelector targetSelector;
    protected LookControl lookControl;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;

    /** On a server level the mob's goals are registered here (registerGoals). */
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) {
            this.registerGoals();
        }
    }

    /** Where a mob kind adds its goals; none by default. */
    protected void registerGoals() {
    }

    /** Living attributes plus FOLLOW_RANGE 16 and ATTACK_KNOCKBACK. */
    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.ATTACK_KNOCKBACK);
    }

    /** After the living tick, on the server and while alive: target goals, then goals, then the look control. */
    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide() && this.isAlive()) {
            this.targetSelector.tick();
            this.goalSelector.tick();
            this.lookControl.tick();
        }
    }

    /**
     * Returns the group data and changes nothing on the mob.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }

    public Sensing getSensing() {
        return this.sensing;
    }

    /** Turns the body toward the entity's eyes (a living entity) or centre, by at most the given degrees. */
    public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.getX() - this.getX();
        double dz = entity.getZ() - this.getZ();
        double targetY = entity instanceof LivingEntity ? entity.getEyeY() : entity.getBoundingBox().getCenter().y;
        double dy = targetY - this.getEyeY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(-dx, dz) * Mth.RAD_TO_DEG);
        float pitch = (float) (-Math.atan2(dy, horizontal) * Mth.RAD_TO_DEG);
        this.setXRot(Mth.approachDegrees(this.getXRot(), pitch, maxXRotIncrease));
        this.setYRot(Mth.approachDegrees(this.getYRot(), yaw, maxYRotIncrease));
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isAggressive() {
        return this.aggressive;
    }

    /** The entity this mob attacks, or null. */
    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return this.persistenceRequired;
    }

    /** A player's use on this mob: goes to mobInteract. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return this.mobInteract(player, hand);
    }

    /**
     * Passes every use. Minecraft's Mob also handles leads before this is reached.
     */
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", this.persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.persistenceRequired = input.getBooleanOr("PersistenceRequired", this.persistenceRequired);
    }
}
