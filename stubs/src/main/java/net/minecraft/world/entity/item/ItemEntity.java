// Stand-in for Minecraft's ItemEntity (not the real game): an item stack lying or falling in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a dropped stack under gravity and friction, ages it and removes it once damage ends its
 * health; unlike Minecraft's ItemEntity it never merges stacks, has no pickup delay and never
 * despawns with age.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private float health = 5.0F;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** At the position with a small random sideways and upward motion. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        this.setPos(x, y, z);
        this.setYRot(this.random.nextFloat() * 360.0F);
        this.setDeltaMovement(this.random.nextDouble() * 0.2 - 0.1, 0.2, this.random.nextDouble() * 0.2 - 0.1);
        this.item = item;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() {
        return this.item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public int getAge() {
        return this.age;
    }

    /** Falls (gravity 0.04) and slides (friction 0.98 in the air, 0.588 on the ground); an empty stack is removed. */
    @Override
    public void tick() {
        super.tick();
        if (this.isRemoved()) {
            return;
        }
        if (this.item.isEmpty()) {
            this.discard();
            return;
        }
        this.age++;
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(motion.x, motion.y - this.getGravity(), motion.z);
        this.moveWithCollisions(this.getDeltaMovement());
        motion = this.getDeltaMovement();
        double friction = this.onGround() ? 0.6 * 0.98 : 0.98;
        this.setDeltaMovement(motion.x * friction, motion.y * 0.98, motion.z * friction);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    /** Damage wears the item entity down from 5 health; at 0 it is removed. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (this.isRemoved()) {
            return false;
        }
        this.health -= amount;
        if (this.health <= 0.0F) {
            this.discard();
        }
        return true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Unlike Minecraft, which also saves the stack, only age and health are written.
        output.putInt("Age", this.age);
        output.putDouble("Health", this.health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        this.age = input.getIntOr("Age", this.age);
        this.health = (float) input.getDoubleOr("Health", this.health);
    }
}
