// Stand-in for Minecraft's LivingEntity (not the real game): health, attributes, effects, damage, death and simple movement, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    /** Ticks of damage immunity after a fresh hit; during the second half new damage counts in full again. */
    public static final int INVULNERABLE_DURATION = 20;
    private static final double KNOCKBACK_STRENGTH = 0.4;
    private static final double AIR_FRICTION = 0.91;
    private static final double GROUND_FRICTION = 0.6 * 0.91;

    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    /** Ticks left of the hurt flash. */
    public int hurtTime;
    public int hurtDuration = 10;
    /** The amount of the hit that started the current invulnerability. */
    protected float lastHurt;
    public float yHeadRot;
    public float yBodyRot;
    private LivingEntity lastHurtByMob;
    protected boolean dead;

    /** Attributes come from DefaultAttributes for the type (plain mob attributes if none); health starts full. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) {
            supplier = Mob.createMobAttributes().build();
        }
        supplier.values().forEach((attribute, value) -> this.attributes.put(attribute, new AttributeInstance(attribute, value)));
        this.health = this.getMaxHealth();
    }

    /**
     * Four attributes only; Minecraft's list also has scale, gravity, step height and more.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR);
    }

    /**
     * Defines nothing; Minecraft defines synced health and more here.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // ---- attributes and health ------------------------------------------------------------

    /** The entity's instance of the attribute, or null when it has none. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.get(attribute);
    }

    /** Throws IllegalArgumentException when the entity has no such attribute. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        }
        return instance.getValue();
    }

    public float getHealth() {
        return this.health;
    }

    /** Kept between 0 and the max health. */
    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, this.getMaxHealth());
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    /** Adds health to a living (not dying) entity. */
    public void heal(float amount) {
        if (this.health > 0.0F) {
            this.setHealth(this.health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.health > 0.0F;
    }

    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    /** No block with collision lies on the line between this entity's eyes and the entity's eyes. */
    public boolean hasLineOfSight(Entity entity) {
        // No 128-block distance limit, unlike Minecraft, where a farther target is never seen.
        if (entity.level() != this.level()) {
            return false;
        }
        HitResult hit = this.level().clip(this.getEyePosition(), entity.getEyePosition());
        return !(hit instanceof BlockHitResult) || hit.getType() == HitResult.Type.MISS;
    }

    // ---- damage ---------------------------------------------------------------------------

    /**
     * The path of all damage. Nothing happens to a removed or dying entity, nor to a fire-immune
     * one from fire. A fresh hit (invulnerableTime at most 10) deals its amount and starts 20
     * ticks of invulnerability; while more than 10 remain, a hit only deals what it exceeds the
     * last one by, and nothing when it does not. A fresh hit from a direct entity knocks back
     * (less by KNOCKBACK_RESISTANCE). At 0 health the entity dies and is removed (KILLED).
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (this.isRemoved() || this.isDeadOrDying()) {
            return false;
        }
        if (this.fireImmune() && isFire(source)) {
            return false;
        }
        amount = Math.max(0.0F, amount);
        boolean fresh = this.invulnerableTime <= INVULNERABLE_DURATION / 2;
        if (!fresh) {
            if (amount <= this.lastHurt) {
                return false;
            }
            float extra = amount - this.lastHurt;
            this.lastHurt = amount;
            amount = extra;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = INVULNERABLE_DURATION;
            this.hurtTime = this.hurtDuration;
        }
        // Armor, Resistance, shield blocking and totems reduce nothing here, unlike Minecraft.
        this.setHealth(this.health - amount);
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.lastHurtByMob = attacker;
        }
        Entity direct = source.getDirectEntity();
        if (fresh && direct != null) {
            this.knockback(KNOCKBACK_STRENGTH, direct.getX() - this.getX(), direct.getZ() - this.getZ());
        }
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    /**
     * Minecraft tests the fire damage tag, which also covers campfires and fireballs.
     */
    private static boolean isFire(DamageSource source) {
        return source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE)
                || source.is(DamageTypes.LAVA) || source.is(DamageTypes.HOT_FLOOR);
    }

    /** Pushes away from the direction (x, z), halving the current horizontal motion. */
    public void knockback(double strength, double x, double z) {
        AttributeInstance resistance = this.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        strength *= 1.0 - (resistance == null ? 0.0 : resistance.getValue());
        // A near-zero direction gives no push; Minecraft picks a small random direction instead.
        if (strength <= 0.0 || x * x + z * z < 1.0E-10) {
            return;
        }
        Vec3 away = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(motion.x / 2.0 - away.x, this.onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - away.z);
        this.hurtMarked = true;
    }

    /** Dies once: removed with reason KILLED. */
    public void die(DamageSource source) {
        // Removed at once; Minecraft drops loot and plays a death animation first.
        if (!this.dead) {
            this.dead = true;
            this.remove(RemovalReason.KILLED);
        }
    }

    // ---- effects --------------------------------------------------------------------------

    public final boolean addEffect(MobEffectInstance effect) {
        return this.addEffect(effect, null);
    }

    /** Adds the effect, or updates the one present when the new one is stronger or longer; answers whether anything changed. */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance existing = this.activeEffects.get(effect.getEffect());
        if (existing == null) {
            this.activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return existing.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    /** The active instance, or null. */
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(this.activeEffects.values());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect) != null;
    }

    /** Counts every effect down by one tick and drops those that ran out. */
    protected void tickEffects() {
        Iterator<MobEffectInstance> iterator = this.activeEffects.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().tick()) {
                iterator.remove();
            }
        }
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return super.isCurrentlyGlowing() || this.hasEffect(MobEffects.GLOWING);
    }

    // ---- rotation -------------------------------------------------------------------------

    @Override
    public float getYHeadRot() {
        return this.yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public float getYBodyRot() {
        return this.yBodyRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    // ---- ticking --------------------------------------------------------------------------

    /**
     * After the base tick: hurt and invulnerability timers count down, effects count down (server),
     * the entity moves (aiStep), frozen ticks thaw by 2, and a dead entity is removed.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.isRemoved()) {
            return;
        }
        if (this.hurtTime > 0) {
            this.hurtTime--;
        }
        if (this.invulnerableTime > 0) {
            this.invulnerableTime--;
        }
        if (!this.level().isClientSide()) {
            this.tickEffects();
        }
        this.aiStep();
        if (this.getTicksFrozen() > 0) {
            this.setTicksFrozen(Math.max(0, this.getTicksFrozen() - 2));
        }
        if (this.isDeadOrDying() && !this.isRemoved()) {
            this.remove(RemovalReason.KILLED);
        }
    }

    /**
     * Moves by the motion (stopped by blocks), then applies gravity and friction:
     * 0.91 in the air, 0.546 on the ground, vertical 0.98. Tiny motions are dropped.
     */
    protected void aiStep() {
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(Math.abs(motion.x) < 0.003 ? 0.0 : motion.x, Math.abs(motion.y) < 0.003 ? 0.0 : motion.y,
                Math.abs(motion.z) < 0.003 ? 0.0 : motion.z);
        this.moveWithCollisions(this.getDeltaMovement());
        motion = this.getDeltaMovement();
        // Fixed ground friction; Minecraft uses the block below's, so ice slides further.
        double friction = this.onGround() ? GROUND_FRICTION : AIR_FRICTION;
        this.setDeltaMovement(motion.x * friction, (motion.y - this.getGravity()) * 0.98, motion.z * friction);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    // ---- saving ---------------------------------------------------------------------------

    @Override
    protected void saveBaseData(ValueOutput output) {
        output.putDouble("Health", this.health);
    }

    @Override
    protected void loadBaseData(ValueInput input) {
        this.setHealth((float) input.getDoubleOr("Health", this.health));
    }

    /**
     * Saves nothing; Minecraft stores effects, attributes and more here.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    /**
     * Reads nothing; Minecraft restores health, effects and attributes here.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }
}
