// Stand-in for Minecraft's DamageTypes (not the real game): keys of the damage types the mod and its stand-ins use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    /**
     * The stub keeps its own damage_type registry key here, while in the game
     * Registries.DAMAGE_TYPE holds that key and DamageTypes has no such field.
     */
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));

    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> CACTUS = key("cactus");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> GENERIC = key("generic");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(path));
    }
}
