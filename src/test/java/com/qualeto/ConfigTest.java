/*
 * Tests the mod's settings file. Before the game boots, an old-style file is written with
 * out-of-range values, a renamed id and an unknown id. The ordered tests then check first how boot
 * read and rewrote that file, and second that a missing file is recreated with every default. The
 * file is deleted after all tests so no run leaves one behind.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.*;

import com.qualeto.k.PlantzSettings;
import java.nio.file.Files;
import java.nio.file.Path;
import joshxviii.plantz.PazConfig;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The config file config/qualeto/config.json as an older install left it, read at start-up and rewritten. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigTest {
    /**
     * Each entry is an id and its default sun cost separated by a space, and entries are separated
     * by a comma and a space; the second test splits them apart on those separators.
     */
    private static final String DEFAULTS = "tall_nut 7, spikeweed 3, beeshooter 7, starfruit 6, murkadamia_nut 3, gattlingpea 10,"
            + " magic_shroom 6, plantern 2, dandelion 7, gloom_shroom 7, marigold 5, zaptail 4, sweetpea 7, snapdragon 6,"
            + " cold_snapdragon 6, ghost_pepper 8, iceberg_lettuce 4, aloe 2, torchwood 4, primal_potatomine 5, splitpea 7,"
            + " electric_currant 6, primal_sunflower 6, primal_peashooter 7, primal_wallnut 5, threepeater 7";
    private static Path config;

    @BeforeAll
    static void bootWithOldConfig() throws Exception {
        config = FabricLoader.getInstance().getConfigDir().resolve("qualeto/config.json");
        Files.createDirectories(config.getParent());
        // The values are chosen to hit each rule: a negative grow time, a zero multiplier, a
        // fractional sun count, an upper-case boolean, a renamed plant id, an id that is not a
        // plant, and no allow_zen_seed_generation key.
        Files.writeString(config, """
                {
                  "seed_grow_time": -40,
                  "zen_pot_time_multiplier": 0,
                  "sun_required_for_seed": 2.6,
                  "allow_wild_taming": FALSE,
                  "sunCosts": {
                    "qualeto:tall_wallnut": 12,
                    "qualeto:mystery_bean": 3,
                    "qualeto:spikeweed": 9
                  }
                }
                """);
        Host.boot();
    }

    @AfterAll
    static void leaveNoConfig() throws Exception {
        Files.deleteIfExists(config);
    }

    @Test
    @Order(1)
    void oldConfigMigratedFilteredClampedAndRewritten() throws Exception {
        // The tall_wallnut entry in the old file is read as tall_nut with its cost of 12, and
        // Plantz's own config already holds that cost.
        assertEquals(12, PlantzSettings.sunCost(QualeTo.TALL_NUT_ID));
        assertEquals(12, PazConfig.INSTANCE.getSunCost(QualeTo.TALL_NUT_ID), "read before Plantz is given the costs");
        assertEquals(9, PlantzSettings.sunCost(QualeTo.SPIKEWEED_ID));
        assertEquals(7, PlantzSettings.sunCost(QualeTo.BEESHOOTER_ID), "a cost missing from the file keeps its default");
        // An unknown id has no cost and reads as 0.
        assertEquals(0, PlantzSettings.sunCost(QualeTo.id("mystery_bean")));
        // Clamping: a grow time of -40 becomes 1, a multiplier of 0 becomes 0.01, and 2.6 sun
        // reads as 3; the absent zen generation flag defaults to true.
        assertEquals(1, PlantzSettings.seedGrowTime());
        assertEquals(0.01D, PlantzSettings.zenPotTimeMultiplier());
        assertEquals(3, PlantzSettings.sunRequiredForSeed());
        assertFalse(PlantzSettings.allowWildTaming());
        assertTrue(PlantzSettings.allowZenSeedGeneration());

        // The rewritten file keeps the migrated id and every default cost, writes the clamped
        // values, and drops both the old and the unknown ids.
        String rewritten = Files.readString(config);
        assertTrue(rewritten.contains("\"qualeto:tall_nut\": 12"), rewritten);
        assertTrue(rewritten.contains("\"qualeto:beeshooter\": 7"), rewritten);
        assertTrue(rewritten.contains("\"seed_grow_time\": 1,"), rewritten);
        assertFalse(rewritten.contains("tall_wallnut"), rewritten);
        assertFalse(rewritten.contains("mystery_bean"), rewritten);
    }

    @Test
    @Order(2) // after the boot's own load: the file is gone, the next load writes it anew
    void defaultsWrittenWhenMissing() throws Exception {
        Files.delete(config);
        // With the file gone, loading writes a fresh one; for example the entry threepeater 7 must
        // appear as "qualeto:threepeater": 7 and read back as cost 7.
        PlantzSettings.loadOrCreate();
        String written = Files.readString(config);
        for (String entry : DEFAULTS.split(", ")) {
            String[] idCost = entry.split(" ");
            assertTrue(written.contains("\"qualeto:" + idCost[0] + "\": " + idCost[1]), entry);
            assertEquals(Integer.parseInt(idCost[1]), PlantzSettings.sunCost(QualeTo.id(idCost[0])), entry);
        }
        // Every setting key is written, not only the costs.
        for (String key : new String[]{"seed_grow_time", "zen_pot_time_multiplier", "sun_required_for_seed", "allow_wild_taming",
                "allow_zen_seed_generation"}) {
            assertTrue(written.contains("\"" + key + "\": "), key);
        }
    }
}
