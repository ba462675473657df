/*
 * Exercises each plant in a small server level and checks the shared rules of plant behaviour.
 * Each test gets a fresh level from Host.world: true serves the daytime tests and false the night
 * ones, as the marigold and shroom tests show. It then plants for a Host player, sets Browncoat
 * zombies and creepers at fixed coordinates, and ticks the level. The asserts check health,
 * spawned projectiles, blocks, recorded particles and effects. No state passes between tests
 * except the SHOOTERS list and the creeper type, which is registered once when CreeperType is
 * first touched. The helpers below find shots, entities, particles and rendered textures.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.qualeto.k.SmokePlant;
import com.qualeto.k.StarProjectile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import joshxviii.plantz.PazEntities;
import joshxviii.plantz.entity.plant.WallNut;
import joshxviii.plantz.entity.zombie.Browncoat;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Each plant doing its part in a small world, and the rules they rest on. */
class PlantsTest {
    /** The targeting plants (one class each, each with its own start-up, targeting and cycle). */
    private static final List<EntityType<? extends Mob>> SHOOTERS = List.of(QualeTo.BEESHOOTER, QualeTo.GATTLINGPEA,
            QualeTo.STARFRUIT, QualeTo.MAGIC_SHROOM, QualeTo.DANDELION, QualeTo.ZAPTAIL, QualeTo.SWEETPEA, QualeTo.SNAPDRAGON);

    // ---- each plant ------------------------------------------------------------------------

    @Test
    void tallNutIsASeventyHealthWallNutThatZombiesChew() {
        // The zombie starts two blocks from the nut. After 100 ticks it must have chosen the nut
        // as its target and bitten it, yet the nut must still stand above 50 of its 70 health,
        // which also caps how fast the bites land.
        ServerLevel level = Host.world(true);
        Mob nut = Host.plant(level, Host.player(level), QualeTo.TALL_NUT, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 2.5);
        Host.tick(level, 100);
        assertInstanceOf(WallNut.class, nut);
        assertEquals(QualeTo.TALL_NUT, nut.getType());
        assertEquals(70.0F, nut.getMaxHealth());
        assertEquals(nut, zombie.getTarget());
        assertTrue(nut.isAlive() && nut.getHealth() < 70.0F && nut.getHealth() > 50.0F, "bitten, standing: " + nut.getHealth());
    }

    @Test
    void spikeweedPricksEveryEnemyTouchingItCreepersIncluded() {
        ServerLevel level = Host.world(true);
        Host.plant(level, Host.player(level), QualeTo.SPIKEWEED, 0, 0);
        // The three enemies sit at distances 0, about 0.7 and 2 from the plant's block. Only the
        // first two touch the spikeweed, so only they should be pricked.
        Browncoat onIt = Host.zombie(level, 0.5, 0.5);
        Creeper creeper = creeper(level, 0.5, 1.2);
        Browncoat near = Host.zombie(level, 0.5, 2.5);
        Host.tick(level, 30);
        // Twenty starting health less 3 over 30 ticks; the creeper takes the same loss, and the
        // zombie two blocks away takes none.
        assertEquals(17.0F, onIt.getHealth());
        assertEquals(17.0F, creeper.getHealth());
        assertEquals(20.0F, near.getHealth());
    }

    @Test
    void beeshooterFiresAPoisonNeedleEveryTwentyTicks() {
        ServerLevel level = Host.world(true);
        Mob bee = Host.plant(level, Host.player(level), QualeTo.BEESHOOTER, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 5.5);
        // The three first-seen ticks are 20 apart: 27, 47 and 67.
        assertEquals(List.of(27, 47, 67), shots(level, QualeTo.BEE_NEEDLE, bee, 70), "target found at 25, shot 2 ticks later");
        // Three needles at 2 each would leave 14 health. Poison can only lower that further, so
        // the check is at most 14 rather than exactly 14.
        assertTrue(zombie.getHealth() <= 14.0F, "health " + zombie.getHealth());
        assertTrue(zombie.hasEffect(MobEffects.POISON));
    }

    @Test
    void needlePoisonKeepsHurtingWhileABeeshooterTicksInAnotherDimension() {
        ServerLevel level = Host.world(true);
        // A second level with its own Beeshooter. Ticking it first in each round puts another
        // level's plant tick between every two ticks of the main level.
        ServerLevel nether = new ServerLevel(ResourceKey.create(Level.DIMENSION, Identifier.withDefaultNamespace("the_nether")), 0L);
        QualeTo.BEESHOOTER.spawn(nether, new BlockPos(0, 64, 0), EntitySpawnReason.COMMAND);
        Host.plant(level, Host.player(level), QualeTo.BEESHOOTER, -15, -15); // out of the zombie's and its own range
        Browncoat zombie = Host.zombie(level, 10.5, 10.5);
        // The needle has no owner. It starts two blocks south of the zombie and moves one block
        // per tick along +z, so it reaches the zombie within the first few ticks.
        Entity needle = QualeTo.BEE_NEEDLE.create(level, EntitySpawnReason.COMMAND);
        needle.setPos(10.5, 65.0, 8.5);
        needle.setDeltaMovement(new Vec3(0.0, 0.0, 1.0));
        level.addFreshEntity(needle);
        for (int tick = 0; tick < 30; tick++) {
            nether.tick();
            level.tick();
        }
        assertEquals(17.0F, zombie.getHealth(), "2 from the needle, then 1 of poison");
    }

    @Test
    void gatlingPeaFiresBurstsOfFourPlantzPeas() {
        ServerLevel level = Host.world(true);
        Mob gatling = Host.plant(level, Host.player(level), QualeTo.GATTLINGPEA, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 4.5);
        // Only 55 ticks are watched, so exactly one burst of four peas fits, with no part of a
        // second burst.
        List<Integer> ticks = shots(level, PazEntities.PEA, gatling, 55);
        assertEquals(4, ticks.size(), "one burst by tick 55: " + ticks);
        for (int i = 1; i < 4; i++) {
            int gap = ticks.get(i) - ticks.get(i - 1);
            assertTrue(gap >= 2 && gap <= 4, "2-4 ticks apart: " + ticks);
        }
        assertTrue(zombie.getHealth() < 20.0F);
    }

    @Test
    void starfruitFiresFiveFlatStarsAroundItsTarget() {
        ServerLevel level = Host.world(true);
        Host.plant(level, Host.player(level), QualeTo.STARFRUIT, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 4.5);
        List<StarProjectile> stars = List.of();
        // Ticks one at a time, at most 40, and stops on the first tick any star exists, so the
        // whole volley is caught before a star can hit anything or vanish.
        for (int t = 0; t < 40 && stars.isEmpty(); t++) {
            Host.tick(level, 1);
            stars = of(level, StarProjectile.class);
        }
        List<Long> angles = new ArrayList<>();
        for (StarProjectile star : stars) {
            Vec3 v = star.getDeltaMovement();
            assertEquals(0.0, v.y);
            assertEquals(0.85, v.length(), 1.0E-6);
            // atan2(x, z) measures from +z, so 0 points straight at the zombie. A velocity of
            // about (0.601, 0, 0.601) has length 0.85 and rounds to 45.
            angles.add(Math.round(Math.toDegrees(Math.atan2(v.x, v.z)))); // the zombie lies along +z
        }
        angles.sort(null);
        // Sorted, the five headings are symmetric around the target, and none points straight back
        // at 180.
        assertEquals(List.of(-135L, -45L, 0L, 45L, 135L), angles);
        Host.tick(level, 10);
        // Only 2 health is lost, even though five stars were fired.
        assertEquals(18.0F, zombie.getHealth());
    }

    @Test
    void murkadamiaNutHasTwentyFiveHealthAndLooksDamagedAtTwelveOrLess() {
        ServerLevel level = Host.world(true);
        Mob nut = Host.plant(level, Host.player(level), QualeTo.MURKADAMIA_NUT, 0, 0);
        assertInstanceOf(WallNut.class, nut);
        assertEquals(25.0F, nut.getHealth());
        Identifier full = texture(nut);
        // 25 - 12.5 leaves 12.5, which is still above twelve, so the texture must not change yet.
        nut.hurtServer(level, level.damageSources().generic(), 12.5F);
        assertEquals(full, texture(nut));
        // Eleven ticks let the hurt cooldown from the first hit wear off. Without them the next,
        // smaller hit would be ignored.
        Host.tick(level, 11);
        nut.hurtServer(level, level.damageSources().generic(), 0.5F);
        // 12.5 - 0.5 = 12, exactly the threshold, so the damaged texture must show at twelve and
        // not only below it.
        assertEquals(12.0F, nut.getHealth());
        assertTrue(texture(nut).getPath().endsWith("murkadamia_nut_damaged.png"), texture(nut) + " after " + full);
    }

    @Test
    void magicShroomFiresVolleysOfThreeFlatCardsByNight() {
        ServerLevel level = Host.world(false);
        Mob shroom = Host.plant(level, Host.player(level), QualeTo.MAGIC_SHROOM, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 5.5);
        Map<UUID, Integer> shotAt = new LinkedHashMap<>();
        // Like shots, but it also checks every card on every tick for zero vertical speed, not
        // only when the card first appears.
        for (int t = 1; t <= 45; t++) {
            Host.tick(level, 1);
            for (Entity e : level.getEntities()) {
                if (e.getType() == QualeTo.CARD && ((Projectile) e).getOwner() == shroom) {
                    assertEquals(0.0, e.getDeltaMovement().y);
                    shotAt.putIfAbsent(e.getUUID(), t);
                }
            }
        }
        List<Integer> ticks = new ArrayList<>(shotAt.values());
        assertEquals(3, ticks.size(), "three cards: " + ticks);
        int gap = ticks.get(1) - ticks.get(0);
        // The cards are evenly spaced, with one gap repeated, and that gap must be at least 5
        // ticks.
        assertTrue(gap >= 5 && ticks.get(2) - ticks.get(1) == gap, "evenly spaced, at least 5 apart: " + ticks);
        assertTrue(zombie.getHealth() < 20.0F);
    }

    @Test
    void planternKeepsALightThatFollowsItAndGoesWithIt() {
        ServerLevel level = Host.world(false);
        // Planted at night. A single tick is enough for a level-15 light block to appear in the
        // plant's own cell.
        Mob lamp = Host.plant(level, Host.player(level), QualeTo.PLANTERN, 0, 0);
        Host.tick(level, 1);
        BlockPos first = new BlockPos(0, 64, 0);
        assertTrue(level.getBlockState(first).is(Blocks.LIGHT));
        assertEquals(15, level.getBlockState(first).getValue(LightBlock.LEVEL));
        lamp.setPos(3.5, 64.0, 0.5);
        // The plant moved three blocks east. Within 19 more ticks the light must have left the old
        // cell and taken the new one.
        Host.tick(level, 19);
        BlockPos moved = new BlockPos(3, 64, 0);
        assertTrue(level.getBlockState(first).isAir());
        assertTrue(level.getBlockState(moved).is(Blocks.LIGHT));
        // 100 damage kills the plant. Once it is removed, the light in its last cell must be
        // cleared too.
        lamp.hurtServer(level, level.damageSources().generic(), 100.0F);
        assertTrue(lamp.isRemoved());
        assertTrue(level.getBlockState(moved).isAir());
    }

    @Test
    void dandelionBlowsAPuffEveryTwentyFourTicksThatHurtsTheZombie() {
        ServerLevel level = Host.world(true);
        Mob dandelion = Host.plant(level, Host.player(level), QualeTo.DANDELION, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 5.5);
        // Puffs at 27 and 51 are 24 ticks apart, and the two together take 8 of the zombie's 20
        // health.
        assertEquals(List.of(27, 51), shots(level, QualeTo.DANDELION_PUFF, dandelion, 60));
        assertEquals(12.0F, zombie.getHealth());
    }

    @Test
    void gloomShroomPulsesEveryThirtyTicksThroughWallsButNotAtCreepersOrBeyondFiveBlocks() {
        ServerLevel level = Host.world(false);
        Host.plant(level, Host.player(level), QualeTo.GLOOM_SHROOM, 0, 0);
        // A stone wall on x = -2, three blocks high, spanning z from -5 to 1. It stands between
        // the plant and the walled zombie, which still must be hit.
        for (int y = 64; y <= 66; y++) {
            for (int z = -5; z <= 1; z++) {
                level.setBlockAndUpdate(new BlockPos(-2, y, z), Blocks.STONE.defaultBlockState());
            }
        }
        Browncoat near = Host.zombie(level, 0.5, 3.5);
        // Four blocks west and behind the wall, so within the five-block reach.
        Browncoat walled = Host.zombie(level, -3.5, 0.5);
        Browncoat beyond = Host.zombie(level, -3.5, -3.5); // 5.66 away, inside the search cube, outside the sphere
        Creeper creeper = creeper(level, 2.5, 0.5);
        // Up to tick 29 there is neither damage nor smoke, which pins the first pulse to tick 30.
        Host.tick(level, 29);
        assertEquals(20.0F, near.getHealth());
        assertTrue(level.getRecordedParticles().isEmpty());
        Host.tick(level, 1);
        // Each pulse takes 1.5 health.
        assertEquals(18.5F, near.getHealth());
        assertEquals(18.5F, walled.getHealth());
        assertEquals(20.0F, beyond.getHealth());
        assertEquals(20.0F, creeper.getHealth());
        assertTrue(level.getRecordedParticles().stream().anyMatch(p -> p.type() == ParticleTypes.SMOKE));
        // The client's copy learns of the pulse only through the entity event, and plays the attack.
        SmokePlant client = QualeTo.GLOOM_SHROOM.create(level, EntitySpawnReason.LOAD);
        // Replays every recorded event id on the fresh copy, which is never ticked.
        level.getRecordedEntityEvents().forEach(event -> client.handleEntityEvent(event.id()));
        assertTrue(client.actionAnimationState.isStarted());
    }

    @Test
    void marigoldDropsANuggetAfterSixThousandTenAwakeTicksAndSleepsAtNight() {
        ServerLevel day = Host.world(true);
        Host.plant(day, Host.player(day), QualeTo.MARIGOLD, 0, 0);
        // 6009 ticks with no drop, then one more, pin the first nugget to exactly tick 6010.
        Host.tick(day, 6009);
        assertTrue(of(day, ItemEntity.class).isEmpty());
        Host.tick(day, 1);
        List<ItemEntity> drops = of(day, ItemEntity.class);
        assertEquals(1, drops.size());
        // Exactly one nugget, of copper, iron or gold.
        assertTrue(Set.of(Items.COPPER_NUGGET, Items.IRON_NUGGET, Items.GOLD_NUGGET).contains(drops.get(0).getItem().getItem()));

        // A separate night level with a fresh marigold. Even 6010 ticks, the day drop time, yields
        // nothing there.
        ServerLevel night = Host.world(false);
        Host.plant(night, Host.player(night), QualeTo.MARIGOLD, 0, 0);
        Host.tick(night, 6010);
        assertTrue(of(night, ItemEntity.class).isEmpty());
    }

    @Test
    void zaptailChainsToTwoMoreEnemiesWithFallingDamageAndElectrifiesThem() {
        ServerLevel level = Host.world(true);
        Host.plant(level, Host.player(level), QualeTo.ZAPTAIL, 0, 0);
        // Zombies two blocks apart along +z. The creeper at (1.5, 2.0) is nearer the plant than
        // any of them and must still be skipped.
        List<Browncoat> line = List.of(Host.zombie(level, 0.5, 3.0), Host.zombie(level, 0.5, 5.0),
                Host.zombie(level, 0.5, 7.0), Host.zombie(level, 0.5, 9.0));
        Creeper creeper = creeper(level, 1.5, 2.0);
        // Ticks until the first zombie is hurt, at most 60, so the checks read the result of one
        // zap.
        for (int t = 0; t < 60 && line.get(0).getHealth() == 20.0F; t++) {
            Host.tick(level, 1);
        }
        // The losses are 1.25, 0.90 and 0.55, each hop 0.35 less. The fourth zombie is beyond the
        // chain of two extra hops.
        assertEquals(18.75F, line.get(0).getHealth(), 1.0E-4);
        assertEquals(19.10F, line.get(1).getHealth(), 1.0E-4);
        assertEquals(19.45F, line.get(2).getHealth(), 1.0E-4);
        assertEquals(20.0F, line.get(3).getHealth());
        assertEquals(20.0F, creeper.getHealth());
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 3, line.get(i).hasEffect(MobEffects.GLOWING), "zombie " + i);
        }
        assertFalse(creeper.hasEffect(MobEffects.GLOWING));
        // One spark per zombie struck: three.
        assertEquals(3, particles(level, ParticleTypes.ELECTRIC_SPARK));
    }

    @Test
    void sweetPeaLobsCandyThatBurstsIntoShardsSparingTheStruckZombie() {
        ServerLevel level = Host.world(true);
        Mob pea = Host.plant(level, Host.player(level), QualeTo.SWEETPEA, 0, 0);
        Browncoat zombie = Host.zombie(level, 0.5, 5.5);
        boolean candy = false;
        List<Entity> shards = List.of();
        // Stops on the first tick any shard exists. The candy is gone by then, so the |= keeps
        // whether any candy was ever seen.
        for (int t = 0; t < 60 && shards.isEmpty(); t++) {
            Host.tick(level, 1);
            candy |= count(level, QualeTo.CANDY) > 0;
            shards = level.getEntities().stream().filter(e -> e.getType() == QualeTo.CANDY_SHARD).toList();
        }
        assertTrue(candy);
        assertEquals(0, count(level, QualeTo.CANDY));
        assertEquals(4, shards.size());
        shards.forEach(s -> assertEquals(pea, ((Projectile) s).getOwner()));
        // 2 from the candy hit. After 12 more ticks the shards are gone and the zombie has lost
        // nothing more, so they never hurt it.
        assertEquals(18.0F, zombie.getHealth());
        Host.tick(level, 12);
        assertEquals(0, count(level, QualeTo.CANDY_SHARD));
        assertEquals(18.0F, zombie.getHealth());
    }

    @Test
    void snapdragonBurnsOnlyEnemiesInItsFrontStrip() {
        ServerLevel level = Host.world(true);
        Host.plant(level, Host.player(level), QualeTo.SNAPDRAGON, 0, 0);
        Browncoat ahead = Host.zombie(level, 0.5, 2.5);
        Browncoat behind = Host.zombie(level, 0.5, -3.0);
        Browncoat aside = Host.zombie(level, 3.5, 2.5);
        Creeper creeper = creeper(level, 1.2, 1.5);
        // Ticks until the zombie ahead is first hurt, at most 60, so the health read reflects a
        // single attack.
        for (int t = 0; t < 60 && ahead.getHealth() == 20.0F; t++) {
            Host.tick(level, 1);
        }
        assertEquals(14.0F, ahead.getHealth());
        // Four seconds is 80 ticks, and 78 leaves room for the fire ticks counted down since
        // ignition.
        assertTrue(ahead.getRemainingFireTicks() >= 78, "4 s of fire: " + ahead.getRemainingFireTicks());
        assertEquals(20.0F, behind.getHealth());
        assertFalse(behind.isOnFire());
        assertEquals(20.0F, aside.getHealth());
        assertEquals(20.0F, creeper.getHealth());
        assertFalse(creeper.isOnFire());
    }

    // ---- rules the plants rest on ----------------------------------------------------------

    @Test
    void targetingPlantsWaitOutTheirTwentyStartUpTicks() {
        // Each shooter type gets its own night level, since the shrooms sleep by day, with a
        // zombie two blocks away.
        for (EntityType<? extends Mob> type : SHOOTERS) {
            ServerLevel level = Host.world(false);
            Host.plant(level, Host.player(level), type, 0, 0);
            Browncoat zombie = Host.zombie(level, 0.5, 2.5);
            Host.tick(level, 20);
            assertEquals(20.0F, zombie.getHealth(), type.toString());
            // The entity count stays at its starting 2 (plant and zombie), so no shot has spawned
            // during the 20 start-up ticks.
            assertEquals(2, level.getEntities().size(), type + " fired early");
            // Twenty-five more ticks, 45 in all, by which each shooter must have done damage.
            Host.tick(level, 25);
            assertTrue(zombie.getHealth() < 20.0F, type + " never attacked");
        }
    }

    @Test
    void targetingPlantsLeavePlantsCreepersAndUnseenMobsAlone() {
        for (EntityType<? extends Mob> type : SHOOTERS) {
            ServerLevel level = Host.world(false);
            Player player = Host.player(level);
            Mob first = Host.plant(level, player, type, 0, 0);
            // A second plant of the same type two blocks south, the creeper two blocks east, and a
            // stone wall on z = -2 screening the zombie at z = -3.5.
            Mob second = Host.plant(level, player, type, 0, 2);
            Creeper creeper = creeper(level, 2.5, 0.5);
            for (int x = -2; x <= 2; x++) {
                for (int y = 64; y <= 66; y++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, -2), Blocks.STONE.defaultBlockState());
                }
            }
            Browncoat unseen = Host.zombie(level, 0.5, -3.5);
            for (int t = 0; t < 60; t++) {
                Host.tick(level, 1);
                // Two plants, the creeper and the zombie make 4. Checking on every tick means any
                // shot at all fails the test, even one that vanishes before the end.
                assertEquals(4, level.getEntities().size(), type + " fired");
            }
            assertEquals(20.0F, creeper.getHealth(), type.toString());
            assertEquals(20.0F, unseen.getHealth(), type.toString());
            assertEquals(first.getMaxHealth(), first.getHealth(), type.toString());
            assertEquals(second.getMaxHealth(), second.getHealth(), type.toString());
        }
    }

    @Test
    void shroomsSleepUnderTheDaySkyButNotUnderARoof() {
        // By day each shroom ignores a zombie 3.5 blocks away for 100 ticks and spawns nothing.
        for (EntityType<? extends Mob> type : List.of(QualeTo.MAGIC_SHROOM, QualeTo.GLOOM_SHROOM)) {
            ServerLevel level = Host.world(true);
            Host.plant(level, Host.player(level), type, 0, 0);
            Browncoat zombie = Host.zombie(level, 0.5, 3.5);
            Host.tick(level, 100);
            assertEquals(20.0F, zombie.getHealth(), type + " awake by day");
            assertEquals(2, level.getEntities().size(), type.toString());
        }
        ServerLevel roofed = Host.world(true);
        Host.plant(roofed, Host.player(roofed), QualeTo.MAGIC_SHROOM, 0, 0);
        // One stone block six above the plant is enough to count as a roof and keep the
        // Magic-shroom awake by day.
        roofed.setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState());
        Browncoat zombie = Host.zombie(roofed, 0.5, 3.5);
        Host.tick(roofed, 60);
        assertTrue(zombie.getHealth() < 20.0F);
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** A creeper (host content: a hostile mob the plants must leave alone) standing at (x, 64, z). */
    private static Creeper creeper(ServerLevel level, double x, double z) {
        // Created, placed at y = 64 and added to the level.
        Creeper creeper = CreeperType.TYPE.create(level, EntitySpawnReason.COMMAND);
        creeper.setPos(x, 64.0, z);
        level.addFreshEntity(creeper);
        return creeper;
    }

    private static final class CreeperType {
        /**
         * Touching TYPE runs this class's static setup once, which registers a creeper type sized
         * 0.6 by 1.7 with eye height 1.45 under the default namespace.
         */
        static final ResourceKey<EntityType<?>> KEY = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("creeper"));
        static final EntityType<Creeper> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, KEY,
                EntityType.Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F).eyeHeight(1.45F).build(KEY));
    }

    /** Ticks the level; answers the tick at which each shot of the type owned by the plant first appeared. */
    private static List<Integer> shots(ServerLevel level, EntityType<?> type, Entity plant, int ticks) {
        // Insertion order keeps the ticks in order of first sighting, and putIfAbsent keeps only
        // the first tick for each projectile. For example, the Beeshooter gives 27, 47 and 67.
        // Ticks count from 1 after the call, and a shot that appears and goes within one tick is
        // missed.
        Map<UUID, Integer> first = new LinkedHashMap<>();
        for (int t = 1; t <= ticks; t++) {
            Host.tick(level, 1);
            for (Entity e : level.getEntities()) {
                // Entities of the given type must be projectiles, or this cast throws.
                if (e.getType() == type && ((Projectile) e).getOwner() == plant) {
                    first.putIfAbsent(e.getUUID(), t);
                }
            }
        }
        return new ArrayList<>(first.values());
    }

    private static <T extends Entity> List<T> of(ServerLevel level, Class<T> type) {
        // Matches by instance, so subclasses of the given class are counted too.
        return level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static long count(ServerLevel level, EntityType<?> type) {
        // Matches the exact entity type.
        return level.getEntities().stream().filter(e -> e.getType() == type).count();
    }

    private static long particles(ServerLevel level, ParticleType<?> type) {
        // Counts every particle of the type recorded in this level so far, not just those from the
        // latest tick.
        return level.getRecordedParticles().stream().filter(p -> p.type() == type).count();
    }

    /** The texture the entity's registered renderer draws it with. */
    private static Identifier texture(LivingEntity entity) {
        // A new dispatcher built from all registered renderers and layer definitions on each call.
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher(EntityRenderers.createEntityRenderers(
                new EntityRendererProvider.Context(ModelLayerRegistry.createLayerDefinitions())));
        RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
        dispatcher.submit(entity, 1.0F, new CameraRenderState(), new PoseStack(), collector);
        // The entity is drawn with partial tick 1.0, a blank camera state and a new pose stack.
        // The texture comes from the first model submission, so at least one must be recorded.
        return collector.getModelSubmissions().get(0).texture();
    }
}
