package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import joshxviii.plantz.PazEntities;
import joshxviii.plantz.PazItems;
import joshxviii.plantz.entity.plant.PeaShooter;
import joshxviii.plantz.entity.zombie.Browncoat;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.Test;

/** What the mod's mixins change in Minecraft and Plantz. */
class MixinEffectsTest {
    /** Plantz zombies hunt QualeTo plants, but only a "garg" mob hunts a spikeweed; other hostile mobs do neither. */
    @Test
    void plantzZombiesHuntQualeToPlantsAndOnlyGargsHuntSpikeweed() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob spikeweed = Host.plant(level, player, QualeTo.SPIKEWEED, 0, 3);
        Mob marigold = Host.plant(level, player, QualeTo.MARIGOLD, 0, -3);
        Browncoat zombie = Host.zombie(level, 0.5, 6.5);
        // The garg is a browncoat under the id plantz:gargantuar, so only the id sets it apart
        // from the browncoat. Hunting the spikeweed must therefore follow from the id alone.
        Mob garg = hostile("plantz", "gargantuar").spawn(level, new BlockPos(-3, 64, 6), EntitySpawnReason.COMMAND);
        // minecraft:zombie is already registered, so hostile hands back the vanilla type and
        // registers nothing.
        Mob vanilla = hostile("minecraft", "zombie").spawn(level, new BlockPos(3, 64, 6), EntitySpawnReason.COMMAND);
        Host.tick(level, 60);
        // The spikeweed at z 3 is nearer the zombie at z 6.5 than the marigold at z -3 is.
        // Targeting the marigold shows the spikeweed was skipped, not just out of reach.
        assertSame(marigold, zombie.getTarget(), "a browncoat passes the nearer spikeweed by");
        assertSame(spikeweed, garg.getTarget());
        assertNull(vanilla.getTarget(), "only Plantz mobs hunt QualeTo plants");
        // Goals are not saved: a browncoat loaded from a saved chunk must hunt the plants too.
        CompoundTag tag = new CompoundTag();
        zombie.saveWithoutId(new ValueOutput(tag));
        Browncoat loaded = PazEntities.BROWNCOAT.create(level, EntitySpawnReason.LOAD);
        loaded.load(new ValueInput(tag));
        level.addFreshEntity(loaded);
        Host.tick(level, 60);
        assertSame(marigold, loaded.getTarget());
    }

    /** A Plantz plant cannot attack any QualeTo plant, but can attack a zombie. */
    @Test
    void plantzPlantsCannotAttackQualeToPlants() {
        ServerLevel level = Host.world(true);
        PeaShooter peashooter = PazEntities.PEASHOOTER.spawn(level, new BlockPos(0, 64, 0), EntitySpawnReason.COMMAND);
        for (EntityType<?> type : plantTypes()) {
            assertFalse(peashooter.canAttack((LivingEntity) type.spawn(level, new BlockPos(2, 64, 0), EntitySpawnReason.COMMAND)), type.toString());
        }
        // Keeps canAttack from passing the loop by refusing everything.
        assertTrue(peashooter.canAttack(Host.zombie(level, 4.5, 0.5)));
    }

    /**
     * A gatling pea's Plantz peas fly through the plant in front and all four peas of a burst land on the
     * zombie, though they follow each other faster than its damage immunity wears off.
     */
    @Test
    void plantzPeasPassPlantsAndEveryPeaOfABurstLands() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Host.plant(level, player, QualeTo.GATTLINGPEA, 0, 0);
        Mob wall = Host.plant(level, player, QualeTo.TALL_NUT, 0, 3);
        // Holds the knocked-back zombie in line so later peas can still reach it.
        backstop(level, 9);
        Browncoat zombie = Host.zombie(level, 0.5, 7.5);
        int tick = 0;
        // Waits for the first pea to land, up to 100 ticks, while the zombie is still at its full
        // 20.
        while (zombie.getHealth() == 20.0F && tick++ < 100) {
            Host.tick(level, 1);
        }
        // 14 more ticks let the other three peas of the burst arrive.
        Host.tick(level, 14);
        // 20 - 4 × 2 = 12. Three landing peas would leave 14, so immunity swallowing one pea fails
        // here.
        assertEquals(12.0F, zombie.getHealth(), 1.0E-4F, "four peas of 2 damage");
        // A wall at full health shows the peas went through it rather than into it.
        assertEquals(wall.getMaxHealth(), wall.getHealth());
    }

    /** Zaptail and electric currant ignore lightning; both snapdragons ignore fire, lava and hot floors. */
    @Test
    void zapPlantsIgnoreLightningAndSnapdragonsIgnoreFire() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        DamageSources sources = level.damageSources();
        List<DamageSource> fire = List.of(sources.inFire(), sources.onFire(), sources.lava(), sources.hotFloor());
        List<Mob> zappers = List.of(Host.plant(level, player, QualeTo.ZAPTAIL, 0, 0), Host.plant(level, player, QualeTo.ELECTRIC_CURRANT, 2, 0));
        List<Mob> snapdragons = List.of(Host.plant(level, player, QualeTo.SNAPDRAGON, 4, 0), Host.plant(level, player, QualeTo.COLD_SNAPDRAGON, 6, 0));
        for (Mob zapper : zappers) {
            assertFalse(zapper.hurtServer(level, sources.lightningBolt(), 5.0F), zapper.toString());
            assertTrue(zapper.hurtServer(level, sources.lava(), 5.0F), zapper.toString());
        }
        for (Mob snapdragon : snapdragons) {
            for (DamageSource source : fire) {
                assertFalse(snapdragon.hurtServer(level, source, 5.0F), snapdragon + " " + source);
            }
            // Four fire hits of 5 left the snapdragon at full health.
            assertEquals(20.0F, snapdragon.getHealth());
            assertTrue(snapdragon.hurtServer(level, sources.lightningBolt(), 5.0F), snapdragon.toString());
        }
        // Each zapper took one 5-point lava hit: 20 - 5 = 15.
        zappers.forEach(zapper -> assertEquals(15.0F, zapper.getHealth(), zapper.toString()));
    }

    /** A plant's shots stop at its owner without hurting them, but hurt another player standing there. */
    @Test
    void aPlantNeverHurtsItsOwner() {
        for (boolean owner : new boolean[] {true, false}) {
            // Each case gets a fresh world, so a hurt player or zombie from the first pass cannot
            // leak into the second.
            ServerLevel level = Host.world(true);
            Player planter = Host.player(level);
            Host.plant(level, planter, QualeTo.GATTLINGPEA, 0, 0);
            // With owner set, the planter stands in the line of fire at z 3.5, between the shooter
            // and the zombie at z 9.5.
            Player standing = owner ? planter : new Player(level, "Stranger");
            standing.setPos(0.5, 64.0, 3.5);
            level.addFreshEntity(standing);
            backstop(level, 11);
            Browncoat zombie = Host.zombie(level, 0.5, 9.5);
            Host.tick(level, 60);
            if (owner) {
                assertEquals(20.0F, standing.getHealth(), "the owner is not hurt");
                // A zombie at full health shows the owner blocked the peas rather than letting
                // them pass.
                assertEquals(20.0F, zombie.getHealth(), "the owner stopped the peas");
            } else {
                assertTrue(standing.getHealth() < 20.0F, "another player is hurt");
            }
        }
    }

    /** A plant takes no damage from a plant or from a bee needle, star or Plantz projectile, but does from a zombie. */
    @Test
    void plantsTakeNoDamageFromPlantsOrTheirProjectiles() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob wall = Host.plant(level, player, QualeTo.TALL_NUT, 0, 0);
        Mob beeshooter = Host.plant(level, player, QualeTo.BEESHOOTER, 2, 0);
        Browncoat zombie = Host.zombie(level, 4.5, 0.5);
        DamageSources sources = level.damageSources();
        List<DamageSource> friendly = new ArrayList<>(List.of(sources.mobAttack(beeshooter)));
        for (EntityType<?> type : List.of(QualeTo.BEE_NEEDLE, QualeTo.STARFRUIT_STAR, PazEntities.PEA)) {
            // Every thrown source names the zombie as its cause, so the wall must judge these hits
            // by the projectile's type, not by who threw it.
            friendly.add(sources.thrown(type.create(level, EntitySpawnReason.COMMAND), zombie));
        }
        for (DamageSource source : friendly) {
            assertFalse(wall.hurtServer(level, source, 5.0F), source.toString());
        }
        // 70 is the tall nut's untouched health.
        assertEquals(70.0F, wall.getHealth());
        // Keeps the friendly cases from passing just because the wall refuses all damage.
        assertTrue(wall.hurtServer(level, sources.mobAttack(zombie), 5.0F));
    }

    /**
     * Picking any QualeTo plant gives its QualeTo seed packet (Plantz's packet maker hands those out
     * for QualeTo types), while a Plantz plant still gives Plantz's packet.
     */
    @Test
    void pickingAPlantGivesItsOwnPacket() {
        ServerLevel level = Host.world(true);
        for (EntityType<?> type : plantTypes()) {
            ItemStack picked = type.create(level, EntitySpawnReason.COMMAND).getPickResult();
            assertSame(QualeTo.SEED_PACKET, picked.getItem(), type.toString());
            assertSame(type, picked.get(DataComponents.ENTITY_DATA).type());
        }
        ItemStack plantz = PazEntities.PEASHOOTER.create(level, EntitySpawnReason.COMMAND).getPickResult();
        assertSame(PazItems.SEED_PACKET, plantz.getItem());
        assertSame(PazEntities.PEASHOOTER, plantz.get(DataComponents.ENTITY_DATA).type());
    }

    /** The 26 QualeTo plant types. */
    private static List<EntityType<?>> plantTypes() {
        List<EntityType<?>> plants = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // A plant is any qualeto type in the CREATURE category.
            if (type.key().identifier().getNamespace().equals("qualeto") && type.getCategory() == MobCategory.CREATURE) {
                plants.add(type);
            }
        }
        // A plant added or moved to another category changes this count and fails every test that
        // uses the list.
        assertEquals(26, plants.size());
        return plants;
    }

    /** A hostile mob type of the host's (a browncoat's kind under another id), registered once. */
    private static synchronized EntityType<Browncoat> hostile(String namespace, String path) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, path);
        @SuppressWarnings("unchecked")
        EntityType<Browncoat> known = (EntityType<Browncoat>) BuiltInRegistries.ENTITY_TYPE.getValue(id);
        // A second call reuses the type registered by the first, so the id is never registered
        // twice.
        if (known != null) {
            return known;
        }
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id);
        EntityType<Browncoat> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                EntityType.Builder.<Browncoat>of(Browncoat::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).build(key));
        // A living entity type needs default attributes before it can be created.
        FabricDefaultAttributeRegistry.register(type, Browncoat.createAttributes());
        return type;
    }

    /** A stone wall across z that stops a knocked-back mob. */
    private static void backstop(ServerLevel level, int z) {
        // Five blocks wide (x -2 to 2) and three high (y 64 to 66).
        for (int x = -2; x <= 2; x++) {
            for (int y = 64; y <= 66; y++) {
                level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
            }
        }
    }
}
