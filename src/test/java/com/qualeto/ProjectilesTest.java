/*
 * Checks the mod's projectiles in a booted game through the Host helpers. Each test builds a
 * world, places plants and Browncoat zombies at block coordinates, and either lets a plant fire or
 * spawns projectiles by hand with a set velocity. It then advances the server a tick at a time and
 * checks zombie health, projectile removal and effects. The tests treat 20 as a fresh zombie's
 * health, so the first drop below 20 marks a hit and the expected value is 20 minus the damage. A
 * test-only Cow type is registered on first use under the vanilla cow id, so a passive mob can
 * stand in a projectile's path.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.qualeto.k.NeedlePlant;
import com.qualeto.k.NeedleProjectile;
import com.qualeto.k.Pea;
import com.qualeto.k.PeaShooterPlant;
import joshxviii.plantz.entity.zombie.Browncoat;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The mod's projectiles, fired by their plants and on their own. */
class ProjectilesTest {
    /** Each shooter's projectile hits a zombie for the shooter's damage and is removed by the hit. */
    @ParameterizedTest
    @CsvSource({"beeshooter, bee_needle, true, 2", "starfruit, starfruit_star, true, 2", "primal_peashooter, rocky_pea, true, 2",
            "magic_shroom, card, false, 2", "sweetpea, candy, true, 2", "dandelion, dandelion_puff, true, 4"})
    void shooterHitsZombieAndItsShotIsRemoved(String shooter, String projectile, boolean day, float damage) {
        // The CSV's day column picks a day or night world; magic_shroom is the only row that fires
        // at night.
        ServerLevel level = Host.world(day);
        // The shooter stands at block 0,0 and is owned by a fresh player; the explicit Mob witness
        // fixes what the generic type helper returns.
        Host.plant(level, Host.player(level), ProjectilesTest.<Mob>type(shooter), 0, 0);
        // The zombie stands six blocks further along +z, centred in its block, so the shooter has
        // a target in a straight line.
        Browncoat zombie = Host.zombie(level, 0.5, 6.5);
        EntityType<?> shot = type(projectile);
        // A cap of 200 ticks; if health never drops in that time, the loop ends and the test fails
        // below.
        for (int tick = 0; tick < 200; tick++) {
            // The snapshot is taken before the tick, so a shot that hits during this tick is still
            // in the list after the level drops it; the removal check below depends on this.
            List<Entity> flying = level.getEntities().stream().filter(e -> e.getType() == shot).toList();
            Host.tick(level, 1);
            // The first tick on which health falls below 20 is the first hit. For the dandelion
            // row, damage 4 means 16 is expected; the test returns right after, so later hits
            // don't count.
            if (zombie.getHealth() < 20.0F) {
                assertEquals(20.0F - damage, zombie.getHealth(), 1.0E-4F);
                // This is anyMatch because several shots may be in flight and only the one that
                // hit has to be gone.
                assertTrue(flying.stream().anyMatch(Entity::isRemoved), "the shot that hit is removed");
                // Only the bee needle is also expected to leave poison on the zombie.
                if (shot == QualeTo.BEE_NEEDLE) {
                    assertTrue(zombie.hasEffect(MobEffects.POISON));
                }
                if (shot == QualeTo.CANDY) {
                    // The candy bursts into four shards.
                    assertEquals(4, level.getEntities().stream().filter(e -> e.getType() == QualeTo.CANDY_SHARD).count());
                }
                return;
            }
        }
        // This is reached only when 200 ticks pass with the zombie still at 20 health.
        fail(shooter + " never hit the zombie");
    }

    /** A passive animal, as the game has: a mob that is neither a plant nor an enemy. */
    static final class Cow extends PathfinderMob {
        /**
         * Shared by every caller and set once inside the synchronized type(), so the registry
         * entry is created at most once while the class is loaded.
         */
        private static EntityType<Cow> registered;

        Cow(EntityType<Cow> type, Level level) {
            super(type, level);
        }

        /** minecraft:cow, registered with default attributes the first time it is asked for. */
        static synchronized EntityType<Cow> type() {
            if (registered == null) {
                ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("cow"));
                // The type is registered under minecraft:cow with a 0.9 by 1.4 box in the CREATURE
                // category.
                registered = Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                        EntityType.Builder.<Cow>of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F).build(key));
                // Without default attributes, the game cannot build a living entity of this type,
                // so spawn would fail.
                FabricDefaultAttributeRegistry.register(registered, Mob.createMobAttributes());
            }
            return registered;
        }
    }

    /**
     * Shot on behalf of a dandelion (4 attack damage) through a plant, past a player and a cow, each
     * projectile flies on and hits the zombie behind them, for its damage, and is removed by the hit. (Cards and
     * puffs fly as stars do.)
     */
    @Test
    void everyProjectilePassesPlantsAndPlayersAndHitsTheZombie() {
        // Booted up front because the map below reads the QualeTo type fields before any world is
        // made.
        Host.boot();
        // Each entry gives the zombie's expected loss for one projectile type. With the dandelion
        // owner, needles, stars and candy take off 4, while rocky peas and candy shards take off
        // 2. The insertion order fixes the order in which the types are tried.
        Map<EntityType<?>, Float> damage = new LinkedHashMap<>();
        damage.put(QualeTo.BEE_NEEDLE, 4.0F);
        damage.put(QualeTo.STARFRUIT_STAR, 4.0F);
        damage.put(QualeTo.ROCKY_PEA, 2.0F);
        damage.put(QualeTo.CANDY, 4.0F);
        damage.put(QualeTo.CANDY_SHARD, 2.0F);
        damage.forEach((type, expected) -> {
            // Each type gets its own fresh world, so earlier hits and bodies don't carry over.
            ServerLevel level = Host.world(true);
            Player player = Host.player(level);
            // The Tall-nut fills block 0,0 at the start of the path; the player, cow and zombie
            // follow along x 0.5 at z 2.0, 3.8 and 5.6.
            Host.plant(level, player, QualeTo.TALL_NUT, 0, 0);
            player.setPos(0.5, 64.0, 2.0);
            // The player is added after the move, so it enters the level already standing in the
            // path.
            level.addFreshEntity(player);
            Cow cow = Cow.type().spawn(level, new BlockPos(0, 64, 3), EntitySpawnReason.COMMAND);
            // Spawned at a block corner, then moved to z 3.8 on the path's centre line, between
            // the player and the zombie.
            cow.setPos(0.5, 64.0, 3.8);
            Browncoat zombie = Host.zombie(level, 0.5, 5.6);
            Projectile projectile = (Projectile) type.create(level, EntitySpawnReason.COMMAND);
            // The owner is created but never added to the level; only its type and attributes
            // matter to the shot.
            projectile.setOwner(QualeTo.DANDELION.create(level, EntitySpawnReason.COMMAND));
            // The shot starts at y 65, one above the y 64 the mobs stand at, and 0.6 blocks before
            // the nut.
            projectile.setPos(0.5, 65.0, -0.6);
            projectile.setDeltaMovement(0.0, 0.0, 0.8);
            level.addFreshEntity(projectile);
            // At 0.8 blocks a tick, the 6.2 blocks from z -0.6 to the zombie at 5.6 take about 8
            // ticks, inside the cap of 10. The loop stops on the first tick the health changes.
            for (int tick = 0; tick < 10 && zombie.getHealth() == 20.0F; tick++) {
                Host.tick(level, 1);
            }
            assertEquals(20.0F - expected, zombie.getHealth(), 1.0E-4F, type + " hits the zombie");
            assertTrue(projectile.isRemoved(), type + " is removed by the hit");
            // Exactly 20, so even a partial hit on the player fails.
            assertEquals(20.0F, player.getHealth(), type + " spares the player");
            // Compared with the cow's own maximum, because this test doesn't fix that value.
            assertEquals(cow.getMaxHealth(), cow.getHealth(), type + " spares the cow");
        });
    }

    /** A projectile that hits nothing is removed once older than its lifetime (cards and puffs: the star's). */
    @Test
    void projectilesAreRemovedWhenOld() {
        Host.boot();
        // Lifetimes in ticks; each projectile should still exist on every tick up to and including
        // this value.
        Map<EntityType<?>, Integer> lifetime = new LinkedHashMap<>();
        lifetime.put(QualeTo.BEE_NEEDLE, 80);
        lifetime.put(QualeTo.STARFRUIT_STAR, 50);
        lifetime.put(QualeTo.ROCKY_PEA, 100);
        lifetime.put(QualeTo.CANDY, 100);
        lifetime.put(QualeTo.CANDY_SHARD, 10);
        ServerLevel level = Host.world(true);
        Map<Entity, Integer> projectiles = new LinkedHashMap<>();
        lifetime.forEach((type, ticks) -> {
            Entity projectile = type.create(level, EntitySpawnReason.COMMAND);
            // No velocity is set, and the shots are 3 blocks apart along x (100, 103, 106, 109,
            // 112) at y 70, so none hits another or a mob.
            projectile.setPos(100.0 + 3 * projectiles.size(), 70.0, 100.0);
            level.addFreshEntity(projectile);
            projectiles.put(projectile, ticks);
        });
        // 101 ticks covers the longest lifetime, 100, plus the tick on which that projectile has
        // to be gone.
        for (int tick = 1; tick <= 101; tick++) {
            Host.tick(level, 1);
            for (Map.Entry<Entity, Integer> entry : projectiles.entrySet()) {
                // Removal must match tick > lifetime exactly. For example, the candy shard is
                // present through tick 10 and gone at 11, while the rocky pea and candy last until
                // tick 101.
                assertEquals(tick > entry.getValue(), entry.getKey().isRemoved(), entry.getKey() + " at tick " + tick);
            }
        }
    }

    /**
     * A needle's poison deals 1 more damage every 25 ticks for 100 ticks while a beeshooter is loaded,
     * but never takes a mob below 1 health.
     */
    @Test
    void needlePoisonDealsExtraDamageButNeverBelowOneHealth() {
        ServerLevel level = Host.world(true);
        // Far out of the beeshooter's range: it only runs the poison ticker.
        NeedlePlant beeshooter = Host.plant(level, Host.player(level), QualeTo.BEESHOOTER, -15, -15);
        // Both zombies stand four blocks apart on z 14.5, far from the beeshooter at -15,-15.
        Browncoat healthy = Host.zombie(level, 14.5, 14.5);
        Browncoat weak = Host.zombie(level, 10.5, 14.5);
        // At 4.5 health, the 2 needle damage leaves 2.5, and the later poison damage has room to
        // run into the floor of 1.
        weak.setHealth(4.5F);
        for (Browncoat zombie : List.of(healthy, weak)) {
            // The needle's owner is the beeshooter, so the poison ticker of that plant applies the
            // extra damage.
            NeedleProjectile needle = new NeedleProjectile(level, beeshooter);
            // One block before the zombie at 0.5 blocks a tick, so the hit lands within the 2
            // ticks that follow.
            needle.setPos(zombie.getX(), 65.0, zombie.getZ() - 1.0);
            needle.setDeltaMovement(0.0, 0.0, 0.5);
            level.addFreshEntity(needle);
        }
        Host.tick(level, 2);
        // 20 minus the needle's 2.
        assertEquals(18.0F, healthy.getHealth(), 1.0E-4F);
        assertEquals(2.5F, weak.getHealth(), 1.0E-4F);
        // 24 ticks in all, still below the first 25-tick step.
        Host.tick(level, 22);
        assertEquals(18.0F, healthy.getHealth(), 1.0E-4F, "no extra damage before 25 ticks");
        // 154 ticks in all, past the 100-tick window, so later steps would show up as more damage.
        Host.tick(level, 130);
        // 18 minus four steps of 1, at 25, 50, 75 and 100 ticks, gives 14.
        assertEquals(14.0F, healthy.getHealth(), 1.0E-4F, "four extra damage over 100 ticks, then none");
        // 2.5 minus 4 would be -1.5; the ticker stops at 1 instead.
        assertEquals(1.0F, weak.getHealth(), 1.0E-4F, "never below 1 health");
        assertFalse(weak.isRemoved());
    }

    /** About half of the hits of a primal peashooter's rocky peas also slow the mob at level 255. */
    @Test
    void rockyPeaHitsSometimesSlow() {
        ServerLevel level = Host.world(true);
        // The shooter is out of range at -15,-15 and serves only as the owner of the hand-made
        // peas.
        PeaShooterPlant shooter = Host.plant(level, Host.player(level), QualeTo.PRIMAL_PEASHOOTER, -15, -15);
        List<Browncoat> zombies = new ArrayList<>();
        // x runs -7, -5, ..., 7, giving 8 zombies at x + 0.5 on z 10.5.
        for (int x = -7; x <= 7; x += 2) {
            Browncoat zombie = Host.zombie(level, x + 0.5, 10.5);
            Pea pea = new Pea(level, shooter);
            // Each pea starts one block before its zombie and moves 0.5 a tick along +z, so it
            // lands within 2 ticks.
            pea.setPos(x + 0.5, 65.0, 9.5);
            pea.setDeltaMovement(0.0, 0.0, 0.5);
            level.addFreshEntity(pea);
            zombies.add(zombie);
        }
        Host.tick(level, 2);
        // Only slowness at amplifier 255 counts; any other level is not treated as the rocky pea's
        // effect.
        long slowed = zombies.stream().filter(zombie -> zombie.getEffect(MobEffects.SLOWNESS) != null
                && zombie.getEffect(MobEffects.SLOWNESS).getAmplifier() == 255).count();
        // Every pea hits, for 2 damage.
        zombies.forEach(zombie -> assertEquals(18.0F, zombie.getHealth(), 1.0E-4F));
        // Of the 8 hits, at least one and not all must slow, so a result of 0 or 8 fails.
        assertTrue(slowed > 0 && slowed < zombies.size(), slowed + " of " + zombies.size() + " hits slowed");
    }

    /**
     * Resolves qualeto:path from the CSV names; the unchecked cast lets each caller choose the
     * entity class.
     */
    private static <T extends Entity> EntityType<T> type(String path) {
        @SuppressWarnings("unchecked")
        EntityType<T> type = (EntityType<T>) BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("qualeto", path));
        assertNotNull(type, path);
        return type;
    }
}
