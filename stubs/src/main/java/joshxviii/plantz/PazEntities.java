// Stand-in for Plantz's entity registration (not the real Plantz mod): registers plantz:pea, plantz:peashooter, plantz:wall_nut and plantz:browncoat with their attributes and sun costs.
package joshxviii.plantz;

import joshxviii.plantz.entity.plant.PeaShooter;
import joshxviii.plantz.entity.plant.Plant;
import joshxviii.plantz.entity.plant.WallNut;
import joshxviii.plantz.entity.projectile.Pea;
import joshxviii.plantz.entity.zombie.Browncoat;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;

public final class PazEntities {
    public static final EntityType<Pea> PEA = register("pea",
            EntityType.Builder.<Pea>of(Pea::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<PeaShooter> PEASHOOTER = register("peashooter",
            EntityType.Builder.<PeaShooter>of(PeaShooter::new, MobCategory.CREATURE).sized(0.8F, 1.0F).eyeHeight(0.7F));
    public static final EntityType<WallNut> WALL_NUT = register("wall_nut",
            EntityType.Builder.<WallNut>of(WallNut::new, MobCategory.CREATURE).sized(0.9F, 1.0F).eyeHeight(0.7F));
    public static final EntityType<Browncoat> BROWNCOAT = register("browncoat",
            EntityType.Builder.<Browncoat>of(Browncoat::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));

    static {
        plant(PEASHOOTER, Plant.Companion.PEASHOOTER);
        plant(WALL_NUT, Plant.Companion.WALL_NUT);
        FabricDefaultAttributeRegistry.register(BROWNCOAT, Browncoat.createAttributes());
        PazItems.init();
        PazBlocks.init();
    }

    private PazEntities() {
    }

    /** Forces the registrations above; Plant's static initialiser calls it. */
    public static void init() {
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("plantz", path));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    private static void plant(EntityType<? extends Plant> type, Plant.Companion.PlantAttributes attributes) {
        FabricDefaultAttributeRegistry.register(type, attributes.apply(Mob.createMobAttributes()));
        PazConfig.INSTANCE.putDefaultSunCost(BuiltInRegistries.ENTITY_TYPE.getKey(type), attributes.getSunCost());
    }
}
