// Stand-in for Plantz's PazConfig (not the real Plantz mod): default sun costs per plant and the taming threshold.
package joshxviii.plantz;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class PazConfig {
    public static final PazConfig INSTANCE = new PazConfig();

    /** The loaded config values. */
    private static Data config = new Data();

    private final Map<Identifier, Integer> defaultSunCosts = new LinkedHashMap<>();

    private PazConfig() {
    }

    /** Sets the sun cost a plant type has unless the config overrides it. */
    public synchronized void putDefaultSunCost(Identifier plant, int cost) {
        this.defaultSunCosts.put(plant, cost);
    }

    /** The sun cost of a plant type, or null if none was given. */
    public synchronized Integer getSunCost(Identifier plant) {
        return this.defaultSunCosts.get(plant);
    }

    /** Every plant type's sun cost, in the order they were given. */
    public synchronized Map<Identifier, Integer> getSunCosts() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(this.defaultSunCosts));
    }

    public static final class Data {
        private int sunCostTamingThreshold = 30;

        public int getSunCostTamingThreshold() {
            return this.sunCostTamingThreshold;
        }
    }
}
