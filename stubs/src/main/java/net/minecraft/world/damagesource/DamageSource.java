// Stand-in for Minecraft's DamageSource (not the real game): a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    public ResourceKey<DamageType> typeKey() {
        return this.type;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return this.type.equals(key);
    }

    /** The entity responsible (a projectile's owner), or null. */
    public Entity getEntity() {
        return this.causingEntity;
    }

    /** The entity that actually struck (the projectile itself), or null. */
    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public String getMsgId() {
        // The key's path; the game's message id can differ (on_fire's is onFire).
        return this.type.identifier().getPath();
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.getMsgId() + ")";
    }
}
