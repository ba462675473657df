/*
 * Behaviour tests for single QualeTo plants. Each test builds a fresh Host world (by day, or by
 * night for the sleeping sunflower), plants through a seed packet and places Plantz browncoats at
 * fractional coordinates. It then advances the level by counted ticks and reads health, effects,
 * removal, teams, and the particles and sounds the level recorded. The helpers at the end query
 * the level's entities and records, place projectiles and mobs, and register extra plantz: entity
 * types. They reuse any type already in the registry, so repeated tests in one JVM get the same
 * one.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.qualeto.k.SeedPacketItem;
import joshxviii.plantz.PazEntities;
import joshxviii.plantz.PazItems;
import joshxviii.plantz.entity.projectile.Pea;
import joshxviii.plantz.entity.zombie.Browncoat;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.PlayerTeam;
import org.junit.jupiter.api.Test;

/** Cold snapdragon to threepeater. */
class MorePlantsTest {
    @Test
    void coldSnapdragonSlowsAndFreezesWithoutDamage() {
        ServerLevel level = Host.world(true);
        Host.plant(level, Host.player(level), QualeTo.COLD_SNAPDRAGON, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 3.5);
        Host.tick(level, 30);
        // The cold variant leaves the zombie 3 blocks ahead at full health and unburnt; amplifier
        // 1 is Slowness II.
        assertEquals(20.0F, zombie.getHealth());
        assertFalse(zombie.isOnFire());
        assertEquals(1, zombie.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(zombie.isFullyFrozen());
        assertTrue(particles(level, ParticleTypes.SNOWFLAKE) > 0);
    }

    @Test
    void ghostPepperHauntsThenExplodesAndRemovesItself() {
        ServerLevel level = Host.world(true);
        Mob pepper = Host.plant(level, Host.player(level), QualeTo.GHOST_PEPPER, 0, 0);
        Browncoat ahead = Host.zombie(level, 0.5, -2.5); // the pepper faces north (-z)
        Host.tick(level, 30);
        // A browncoat has 20 health, so one 30-damage haunt removes it.
        assertTrue(ahead.isRemoved(), "30 damage on the first haunt");
        // At tick 220 the pepper is still standing; the 20 ticks that follow end its countdown.
        Host.tick(level, 190);
        assertTrue(pepper.isAlive());
        // At x 1.8 this zombie is 1.3 blocks east of the pepper's centre at x 0.5, inside the
        // 1.5-block blast.
        Browncoat beside = Host.zombie(level, 1.8, 0.5);
        Host.tick(level, 20);
        assertTrue(pepper.isRemoved());
        assertTrue(beside.isRemoved(), "450 damage within 1.5 blocks");
    }

    @Test
    void ghostPepperCountdownWaitsForAHitAndStripIsNarrowButTwoWay() {
        ServerLevel level = Host.world(true);
        Mob pepper = Host.plant(level, Host.player(level), QualeTo.GHOST_PEPPER, 0, 0);
        // With no zombie in reach, 240 ticks pass and the pepper stays, though after a hit it is
        // gone by then.
        Host.tick(level, 240);
        assertTrue(pepper.isAlive(), "no hit, no countdown");
        // The pepper faces north, so z 3.5 is 3 blocks behind it: the strip reaches backward too.
        Browncoat behind = Host.zombie(level, 0.5, 3.5);
        // x 2.0 is 1.5 blocks to the side, outside the strip's width, so this zombie keeps its 20
        // health.
        Browncoat aside = Host.zombie(level, 2.0, 0.5);
        Host.tick(level, 10);
        assertTrue(behind.isRemoved());
        assertEquals(20.0F, aside.getHealth());
    }

    @Test
    void icebergLettuceFreezesTriggerLongAndGroundedNeighboursBriefly() {
        ServerLevel level = Host.world(true);
        // From the lettuce's centre at (0.5, 0.5) the trigger is 0.5 blocks off and the neighbour
        // 1.8, while the third zombie is lifted a block off the ground.
        Browncoat trigger = Host.zombie(level, 1.0, 0.5);
        Browncoat neighbour = Host.zombie(level, 2.3, 0.5);
        Browncoat airborne = Host.zombie(level, 0.5, 2.0);
        airborne.setPos(0.5, 65.0, 2.0);
        Host.tick(level, 2);
        Mob lettuce = Host.plant(level, Host.player(level), QualeTo.ICEBERG_LETTUCE, 0, 0);
        // One tick after planting, the lettuce has triggered and removed itself.
        Host.tick(level, 1);
        assertTrue(lettuce.isRemoved());
        for (Browncoat frozen : List.of(trigger, neighbour)) {
            // Trigger and grounded neighbour start with the same freeze; only its length differs.
            assertEquals(255, frozen.getEffect(MobEffects.SLOWNESS).getAmplifier());
            assertTrue(frozen.isFullyFrozen());
        }
        // A mob off the ground is skipped entirely.
        assertNull(airborne.getEffect(MobEffects.SLOWNESS));
        assertEquals(0, airborne.getTicksFrozen());
        // At tick 101 the trigger's 200-tick freeze is still running, while the neighbour's
        // shorter one has worn off.
        Host.tick(level, 100);
        assertTrue(trigger.isFullyFrozen(), "the 60-tick call must not cut the 200-tick hold");
        assertNotNull(trigger.getEffect(MobEffects.SLOWNESS));
        assertEquals(0, neighbour.getTicksFrozen());
        assertNull(neighbour.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void aloeHealsHurtPlantsNearbyOnItsCycle() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob aloe = Host.plant(level, player, QualeTo.ALOE, 0, 0);
        // The near wallnut is 2 blocks from the aloe, the far one 5.
        Mob near = Host.plant(level, player, QualeTo.PRIMAL_WALLNUT, 2, 0);
        Mob far = Host.plant(level, player, QualeTo.PRIMAL_WALLNUT, 5, 0);
        for (Mob plant : List.of(aloe, near, far)) {
            // Each takes 10 damage: the wallnuts drop to 15, the aloe to 10.
            plant.hurtServer(level, level.damageSources().generic(), 10.0F);
        }
        // Through 200 ticks nothing heals; by tick 220 the near wallnut has gained 2, the far one
        // nothing, and the aloe has not healed itself.
        Host.tick(level, 200);
        assertEquals(15.0F, near.getHealth(), "not before the cycle");
        Host.tick(level, 20);
        assertEquals(17.0F, near.getHealth());
        assertEquals(15.0F, far.getHealth());
        assertEquals(10.0F, aloe.getHealth());
    }

    @Test
    void torchwoodSetsPassingPlantProjectileOnFire() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Host.plant(level, player, QualeTo.PRIMAL_PEASHOOTER, 0, 0);
        Host.plant(level, player, QualeTo.TORCHWOOD, 0, 2);
        // The zombie 7.5 blocks ahead draws fire through the torchwood standing 2 blocks in front.
        Host.zombie(level, 0.5, 7.5);
        boolean lit = false;
        // Stops at the first tick on which any rocky pea is burning, giving up after 40.
        for (int tick = 0; tick < 40 && !lit; tick++) {
            Host.tick(level, 1);
            lit = ofType(level, QualeTo.ROCKY_PEA).stream().anyMatch(Entity::isOnFire);
        }
        assertTrue(lit);
    }

    @Test
    void torchwoodSkipsProjectilesOfNonPlantOwnersAndColdOnes() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob torchwood = Host.plant(level, player, QualeTo.TORCHWOOD, 0, 0);
        Mob plant = Host.plant(level, player, QualeTo.PRIMAL_WALLNUT, 3, 0);
        // The zombie stands 11 blocks west, away from the torchwood; it serves only as the first
        // pea's owner.
        Browncoat zombie = Host.zombie(level, -10.5, 0.5);
        Projectile zombiePea = shot(level, PazEntities.PEA, torchwood, zombie);
        Projectile ownerless = shot(level, PazEntities.PEA, torchwood, null);
        // snow_pea is registered here as a plantz: type built on the Pea class.
        Projectile snowPea = shot(level, type("snow_pea", Pea::new, MobCategory.MISC), torchwood, plant);
        Host.tick(level, 1);
        // Ownerless peas do get lit; a zombie owner, or a snow pea even from a plant, keeps a pea
        // unlit.
        assertFalse(zombiePea.isOnFire());
        assertTrue(ownerless.isOnFire());
        assertFalse(snowPea.isOnFire());
    }

    @Test
    void primalPotatoMineArmsThenExplodesOnTouchingEnemy() {
        ServerLevel level = Host.world(true);
        Mob mine = Host.plant(level, Host.player(level), QualeTo.PRIMAL_POTATOMINE, 0, 0);
        Host.tick(level, 90);
        // The zombie arrives at tick 90 on the mine's own spot; at tick 99 the mine is still
        // unarmed.
        Browncoat zombie = Host.zombie(level, 0.5, 0.5);
        Host.tick(level, 9);
        assertTrue(mine.isAlive(), "not armed before 100 ticks");
        assertEquals(20.0F, zombie.getHealth());
        // By tick 190 the mine has armed and blown up; 180 damage removes a 20-health browncoat.
        Host.tick(level, 91);
        assertTrue(mine.isRemoved());
        assertTrue(zombie.isRemoved(), "180 damage");
        assertTrue(particles(level, ParticleTypes.EXPLOSION) > 0);
        assertTrue(level.getRecordedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.GENERIC_EXPLODE.value()));
    }

    @Test
    void splitPeaShootsPlantzPeaForwardAndBackward() {
        ServerLevel level = Host.world(true);
        Mob splitPea = Host.plant(level, Host.player(level), QualeTo.SPLITPEA, 0, 0);
        Host.zombie(level, 0.5, 8.5);
        List<Projectile> peas = List.of();
        // Ticks until the first peas appear, for at most 40 ticks; both peas are expected on the
        // same tick.
        for (int tick = 0; tick < 40 && peas.isEmpty(); tick++) {
            Host.tick(level, 1);
            peas = ofType(level, PazEntities.PEA);
        }
        assertEquals(2, peas.size());
        for (Projectile pea : peas) {
            assertSame(splitPea, pea.getOwner());
        }
        // One pea moves south toward the zombie faster than 0.5 blocks per tick, and one moves
        // north just as fast.
        assertTrue(peas.stream().anyMatch(p -> p.getDeltaMovement().z > 0.5));
        assertTrue(peas.stream().anyMatch(p -> p.getDeltaMovement().z < -0.5));
    }

    @Test
    void electricCurrantsLinkAndFenceShocksEnemyBetweenThem() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob first = Host.plant(level, player, QualeTo.ELECTRIC_CURRANT, 0, 0);
        // The two currants are 4 blocks apart on z, within the 8-block link range.
        Mob second = Host.plant(level, player, QualeTo.ELECTRIC_CURRANT, 0, 4);
        Host.tick(level, 25);
        // Linked currants share the scoreboard team qualeto_currant and glow.
        PlayerTeam team = level.getScoreboard().getPlayerTeam("qualeto_currant");
        for (Mob currant : List.of(first, second)) {
            assertSame(team, currant.getTeam());
            assertTrue(currant.isCurrentlyGlowing());
        }
        assertTrue(particles(level, ParticleTypes.ENTITY_EFFECT) > 0);
        Host.tick(level, 190);
        // At tick 215 a zombie steps in at z 2.5, between the currants at z 0 and 4.
        Browncoat zombie = Host.zombie(level, 0.5, 2.5);
        Host.tick(level, 10); // the first fence fires once recharged, at tick 221
        // One fence hit costs 5 of its 20 health.
        assertEquals(15.0F, zombie.getHealth());
        assertTrue(zombie.hasEffect(MobEffects.GLOWING), "electrified");
        assertTrue(particles(level, ParticleTypes.ELECTRIC_SPARK) > 0);
        Host.tick(level, 40);
        assertEquals(15.0F, zombie.getHealth(), "recharging for 200 ticks after a hit");
    }

    @Test
    void electricCurrantsDoNotLinkFartherThanEightOrAtAnotherHeight() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Host.plant(level, player, QualeTo.ELECTRIC_CURRANT, -14, -6);
        Host.plant(level, player, QualeTo.ELECTRIC_CURRANT, -8, 0); // 8.49 blocks off, diagonally
        Host.plant(level, player, QualeTo.ELECTRIC_CURRANT, 8, 0);
        // A grass block at (8, 64, 4) raises the fourth currant one block above the third, 4
        // blocks away.
        level.setBlockAndUpdate(new BlockPos(8, 64, 4), Blocks.GRASS_BLOCK.defaultBlockState());
        ItemStack packet = SeedPacketItem.stackFor(QualeTo.ELECTRIC_CURRANT);
        player.setItemInHand(InteractionHand.MAIN_HAND, packet);
        // Host.usePacket always clicks y 63, so the packet is used by hand here on the raised
        // block.
        packet.getItem().useOn(new UseOnContext(level, player, packet, new BlockPos(8, 64, 4), Direction.UP));
        Host.tick(level, 30);
        // All four plantings succeeded, yet none joined a team or glows.
        assertEquals(4, ofType(level, QualeTo.ELECTRIC_CURRANT).size());
        for (Entity currant : ofType(level, QualeTo.ELECTRIC_CURRANT)) {
            assertNull(currant.getTeam(), currant + " linked");
            assertFalse(currant.isCurrentlyGlowing());
        }
    }

    @Test
    void primalSunflowerAwardsPlantzSunAndHealsNearbyPlants() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Host.plant(level, player, QualeTo.PRIMAL_SUNFLOWER, 0, 0);
        Mob nut = Host.plant(level, player, QualeTo.PRIMAL_WALLNUT, 2, 0);
        nut.hurtServer(level, level.damageSources().generic(), 10.0F);
        // No sun through tick 1025; by tick 1035 two sun items lie on the ground and the wallnut
        // has gone from 15 to 19.
        Host.tick(level, 1025);
        assertEquals(0, sunDropped(level));
        Host.tick(level, 10);
        assertEquals(2, sunDropped(level));
        assertEquals(19.0F, nut.getHealth());
    }

    @Test
    void primalSunflowerSleepsAtNight() {
        // Night world: day time 14000 instead of 1000.
        ServerLevel level = Host.world(false);
        Player player = Host.player(level);
        Host.plant(level, player, QualeTo.PRIMAL_SUNFLOWER, 0, 0);
        Mob nut = Host.plant(level, player, QualeTo.PRIMAL_WALLNUT, 2, 0);
        nut.hurtServer(level, level.damageSources().generic(), 10.0F);
        // 1100 ticks is past the 1035 by which a daytime sunflower has produced sun and healed.
        Host.tick(level, 1100);
        assertEquals(0, sunDropped(level));
        assertEquals(15.0F, nut.getHealth());
    }

    @Test
    void primalPeashooterFiresRockyPeaOnlyAfterStartUp() {
        ServerLevel level = Host.world(true);
        Mob shooter = Host.plant(level, Host.player(level), QualeTo.PRIMAL_PEASHOOTER, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 6.5);
        // Each of the first 20 ticks is checked, so a pea on any of them fails the test.
        for (int tick = 0; tick < 20; tick++) {
            Host.tick(level, 1);
            assertTrue(ofType(level, QualeTo.ROCKY_PEA).isEmpty(), "fired during start-up");
        }
        assertEquals(20.0F, zombie.getHealth());
        List<Projectile> peas = List.of();
        // Then a single pea must appear within 15 more ticks.
        for (int tick = 0; tick < 15 && peas.isEmpty(); tick++) {
            Host.tick(level, 1);
            peas = ofType(level, QualeTo.ROCKY_PEA);
        }
        assertEquals(1, peas.size());
        assertSame(shooter, peas.get(0).getOwner());
    }

    @Test
    void primalWallnutTakesHalfDamageFromGargantuar() {
        ServerLevel level = Host.world(true);
        Mob nut = Host.plant(level, Host.player(level), QualeTo.PRIMAL_WALLNUT, 0, 0);
        // The gargantuar stands 0.8 blocks south of the wallnut's centre, close enough to bite.
        bringIn(level, gargantuar(), 0.5, 1.3);
        assertEquals(1.5F, firstBite(level, nut), "a bite of 3, halved");
    }

    @Test
    void onlyGargantuarBitesOnOnlyThePrimalWallnutAreHalved() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        // The two plants are 16 blocks apart, and each zombie stands 0.8 blocks from its own
        // plant.
        Mob nut = Host.plant(level, player, QualeTo.PRIMAL_WALLNUT, -8, 0);
        Mob torchwood = Host.plant(level, player, QualeTo.TORCHWOOD, 8, 0);
        bringIn(level, PazEntities.BROWNCOAT, -7.5, 1.3);
        bringIn(level, gargantuar(), 8.5, 1.3);
        // A browncoat biting the primal wallnut and a gargantuar biting a torchwood each deal the
        // full 3.
        assertEquals(3.0F, firstBite(level, nut));
        assertEquals(3.0F, firstBite(level, torchwood));
    }

    @Test
    void threepeaterFiresVolleysOfThreePlantzPeas() {
        ServerLevel level = Host.world(true);
        Mob threepeater = Host.plant(level, Host.player(level), QualeTo.THREEPEATER, 0, 0);
        Host.zombie(level, 0.5, 6.5);
        List<Entity> seen = new ArrayList<>();
        List<Integer> firedAt = new ArrayList<>();
        List<Double> offsets = new ArrayList<>();
        // Collects the first four distinct peas, with the tick each appeared and its x offset from
        // the threepeater, for at most 100 ticks.
        for (int tick = 1; tick <= 100 && seen.size() < 4; tick++) {
            Host.tick(level, 1);
            for (Projectile pea : MorePlantsTest.<Projectile>ofType(level, PazEntities.PEA)) {
                if (!seen.contains(pea)) {
                    seen.add(pea);
                    firedAt.add(tick);
                    offsets.add(pea.getX() - threepeater.getX());
                    assertSame(threepeater, pea.getOwner());
                }
            }
        }
        assertEquals(4, seen.size());
        assertEquals(List.of(0.0, -0.25, 0.25), offsets.subList(0, 3), "centre, left, right heads");
        // Peas within a volley come 6 ticks apart; the fourth pea opens the next volley.
        assertEquals(6, firedAt.get(1) - firedAt.get(0));
        assertEquals(6, firedAt.get(2) - firedAt.get(1));
        assertTrue(firedAt.get(3) - firedAt.get(2) >= 30, "waits 30 ticks between volleys");
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Ticks until the plant is bitten; answers the damage of that bite. */
    private static float firstBite(ServerLevel level, Mob plant) {
        float before = plant.getHealth();
        // Stops at the first tick the health drops; after 60 ticks without a bite the result is 0.
        for (int tick = 0; tick < 60 && plant.getHealth() == before; tick++) {
            Host.tick(level, 1);
        }
        return before - plant.getHealth();
    }

    private static long particles(ServerLevel level, ParticleType<?> type) {
        // Counts everything the level has recorded since it was built, so earlier particles count
        // too.
        return level.getRecordedParticles().stream().filter(p -> p.type() == type).count();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> List<T> ofType(ServerLevel level, EntityType<?> type) {
        // The cast is unchecked: the caller picks T, and a wrong choice fails only where an
        // element is used.
        return (List<T>) level.getEntities().stream().filter(e -> e.getType() == type).toList();
    }

    private static int sunDropped(ServerLevel level) {
        // Sums the stack counts of sun item entities, so two suns in one stack count as 2.
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().is(PazItems.SUN))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    /** A still projectile of the type inside the entity's box, shot by the owner. */
    private static Projectile shot(ServerLevel level, EntityType<?> type, Entity at, Entity owner) {
        Projectile projectile = (Projectile) type.create(level, EntitySpawnReason.COMMAND);
        projectile.setOwner(owner);
        // Half a block above the entity's feet puts the projectile inside its box.
        projectile.setPos(at.getX(), at.getY() + 0.5, at.getZ());
        level.addFreshEntity(projectile);
        return projectile;
    }

    private static void bringIn(ServerLevel level, EntityType<? extends Mob> type, double x, double z) {
        // spawn snaps to the block; setPos then restores the fractional x and z, such as z 1.3.
        type.spawn(level, BlockPos.containing(x, 64, z), EntitySpawnReason.COMMAND).setPos(x, 64, z);
    }

    /** A gargantuar as the host would register it: a Plantz zombie under plantz:gargantuar. */
    @SuppressWarnings("unchecked")
    private static EntityType<Browncoat> gargantuar() {
        // Shares the plantz:gargantuar registration with any earlier call through type.
        EntityType<Browncoat> type = (EntityType<Browncoat>) type("gargantuar", Browncoat::new, MobCategory.MONSTER);
        FabricDefaultAttributeRegistry.register(type, Browncoat.createAttributes());
        return type;
    }

    private static <T extends Entity> EntityType<?> type(String path, EntityType.EntityFactory<T> factory, MobCategory category) {
        Identifier id = Identifier.fromNamespaceAndPath("plantz", path);
        // Returns the type already registered under the id, so later calls keep the first
        // registration's factory and size.
        if (BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            return BuiltInRegistries.ENTITY_TYPE.getValue(id);
        }
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id);
        EntityType.Builder<T> builder = EntityType.Builder.of(factory, category);
        // Monsters get a browncoat-sized 0.6 by 1.95 box; any other category gets a 0.25 cube.
        if (category == MobCategory.MONSTER) {
            builder.sized(0.6F, 1.95F).eyeHeight(1.74F);
        } else {
            builder.sized(0.25F, 0.25F);
        }
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }
}
