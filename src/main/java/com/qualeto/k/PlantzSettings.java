/*
 * Holds the plant settings in static fields, loaded lazily from a JSON file on first access and
 * written back after each load. Loading reads the text with regular expressions instead of a JSON
 * parser, lays recognised values over built-in defaults and clamps the numeric settings. It then
 * rewrites the whole file so it lists every known key in a fixed order.
 */
package com.qualeto.k;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;

public final class PlantzSettings {
	/**
	 * The non-greedy body stops at the first closing brace, so the sun cost block must be a flat
	 * object of id-to-integer pairs.
	 */
	private static final Pattern SUN_COSTS_BLOCK = Pattern.compile(
			"\"sunCosts\"\\s*:\\s*\\{(?<body>.*?)\\}",
			Pattern.DOTALL
	);
	private static final Pattern COST_ENTRY = Pattern.compile(
			"\"(?<id>[^\"]+)\"\\s*:\\s*(?<cost>-?\\d+)"
	);
	/**
	 * Applied to the whole document, not one section, so only the key name picks out a setting.
	 */
	private static final Pattern NUMBER_ENTRY = Pattern.compile(
			"\"(?<id>[^\"]+)\"\\s*:\\s*(?<value>-?\\d+(?:\\.\\d+)?)"
	);
	private static final Pattern BOOLEAN_ENTRY = Pattern.compile(
			"\"(?<id>[^\"]+)\"\\s*:\\s*(?<value>true|false)",
			Pattern.CASE_INSENSITIVE
	);
	/**
	 * Fixes both the set of accepted plant ids and the order they are written in, since
	 * LinkedHashMap keeps insertion order.
	 */
	private static final Map<String, Integer> DEFAULT_SUN_COSTS = defaultSunCosts();

	/**
	 * Stays null until the first load; ensureLoaded and sunCost treat null as the signal to load.
	 */
	private static Map<String, Integer> sunCosts;
	private static int seedGrowTime = 6000;
	private static double zenPotTimeMultiplier = 0.5D;
	private static int sunRequiredForSeed = 5;
	private static boolean allowWildTaming = true;
	private static boolean allowZenSeedGeneration = true;

	private PlantzSettings() {
	}

	/**
	 * Creates the file from defaults if it is absent, then reads, parses and rewrites it; file
	 * errors are swallowed, so callers never see an exception.
	 */
	public static void loadOrCreate() {
		Path path = configPath();
		if (!Files.isRegularFile(path)) {
			try {
				Files.createDirectories(path.getParent());
				Files.writeString(path, defaultJson(), StandardCharsets.UTF_8);
			} catch (IOException ignored) {
			}
		}
		// If reading fails, the default text is parsed instead, so every setting keeps its
		// default.
		String json = readJson(path);
		sunCosts = readSunCosts(json);
		readZenConfig(json);
		// Must run after readZenConfig because jsonFor writes the current static fields; this
		// rewrite drops unknown ids, renames migrated ones and fills in missing keys.
		writeSunCosts(path, sunCosts);
	}

	public static int sunCost(Identifier id) {
		if (sunCosts == null) {
			loadOrCreate();
		}
		// An id found in neither map costs 0.
		return sunCosts.getOrDefault(id.toString(), DEFAULT_SUN_COSTS.getOrDefault(id.toString(), 0));
	}

	public static int seedGrowTime() {
		ensureLoaded();
		return seedGrowTime;
	}

	public static double zenPotTimeMultiplier() {
		ensureLoaded();
		return zenPotTimeMultiplier;
	}

	public static int sunRequiredForSeed() {
		ensureLoaded();
		return sunRequiredForSeed;
	}

	public static boolean allowWildTaming() {
		ensureLoaded();
		return allowWildTaming;
	}

	public static boolean allowZenSeedGeneration() {
		ensureLoaded();
		return allowZenSeedGeneration;
	}

	private static void ensureLoaded() {
		if (sunCosts == null) {
			loadOrCreate();
		}
	}

	private static Path configPath() {
		// Use the Fabric config directory when the loader is present.
		try {
			// Looked up reflectively so the class still works without Fabric on the classpath; any
			// reflection failure falls back to a path relative to the working directory.
			Object loader = Class.forName("net.fabricmc.loader.api.FabricLoader").getMethod("getInstance").invoke(null);
			return ((Path) loader.getClass().getMethod("getConfigDir").invoke(loader))
					.resolve("qualeto")
					.resolve("config.json");
		} catch (ReflectiveOperationException ignored) {
			return Path.of("config").resolve("qualeto").resolve("config.json");
		}
	}

	private static String readJson(Path path) {
		try {
			return Files.readString(path, StandardCharsets.UTF_8);
		} catch (IOException ignored) {
			return defaultJson();
		}
	}

	private static Map<String, Integer> readSunCosts(String json) {
		// Starts from a copy of the defaults so an id missing from the file keeps its default
		// cost.
		Map<String, Integer> parsed = new LinkedHashMap<>(DEFAULT_SUN_COSTS);
		try {
			Matcher blockMatcher = SUN_COSTS_BLOCK.matcher(json);
			if (blockMatcher.find()) {
				Matcher entryMatcher = COST_ENTRY.matcher(blockMatcher.group("body"));
				while (entryMatcher.find()) {
					String id = migratePlantId(entryMatcher.group("id"));
					// Ids not among the defaults are dropped, so a misspelled id never reaches the
					// map.
					if (DEFAULT_SUN_COSTS.containsKey(id)) {
						// A value too large for int throws here and ends parsing; entries already
						// read are kept, and later ones stay at their defaults.
						parsed.put(id, Integer.parseInt(entryMatcher.group("cost")));
					}
				}
			}
		} catch (NumberFormatException ignored) {
		}
		return parsed;
	}

	private static void readZenConfig(String json) {
		// Each current value serves as the fallback, so a missing key keeps what it had; clamping
		// turns a file value of 0 or -5 into 1.
		seedGrowTime = Math.max(1, readInt(json, "seed_grow_time", seedGrowTime));
		zenPotTimeMultiplier = Math.max(0.01D, readDouble(json, "zen_pot_time_multiplier", zenPotTimeMultiplier));
		sunRequiredForSeed = Math.max(1, readInt(json, "sun_required_for_seed", sunRequiredForSeed));
		allowWildTaming = readBoolean(json, "allow_wild_taming", allowWildTaming);
		allowZenSeedGeneration = readBoolean(json, "allow_zen_seed_generation", allowZenSeedGeneration);
	}

	private static int readInt(String json, String key, int fallback) {
		// Rounds instead of truncating: 2.5 becomes 3 and 2.4 becomes 2.
		return (int) Math.round(readDouble(json, key, fallback));
	}

	private static double readDouble(String json, String key, double fallback) {
		Matcher matcher = NUMBER_ENTRY.matcher(json);
		// Returns the first entry with this key in text order; later duplicates are ignored.
		while (matcher.find()) {
			if (key.equals(matcher.group("id"))) {
				try {
					return Double.parseDouble(matcher.group("value"));
				} catch (NumberFormatException ignored) {
					return fallback;
				}
			}
		}
		return fallback;
	}

	private static boolean readBoolean(String json, String key, boolean fallback) {
		Matcher matcher = BOOLEAN_ENTRY.matcher(json);
		while (matcher.find()) {
			if (key.equals(matcher.group("id"))) {
				// The pattern is case-insensitive and parseBoolean ignores case, so TRUE reads as
				// true.
				return Boolean.parseBoolean(matcher.group("value"));
			}
		}
		return fallback;
	}

	private static void writeSunCosts(Path path, Map<String, Integer> costs) {
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, jsonFor(costs), StandardCharsets.UTF_8);
		} catch (IOException ignored) {
		}
	}

	private static String migratePlantId(String id) {
		// Maps the older id to its current one before the known-id check, so a saved cost carries
		// over.
		return "qualeto:tall_wallnut".equals(id) ? "qualeto:tall_nut" : id;
	}

	private static String defaultJson() {
		return jsonFor(DEFAULT_SUN_COSTS);
	}

	/**
	 * Only the sun costs come from the argument; the other settings come from the static fields as
	 * they are at call time.
	 */
	private static String jsonFor(Map<String, Integer> costs) {
		StringBuilder builder = new StringBuilder();
		builder.append("{\n");
		builder.append("  \"seed_grow_time\": ").append(seedGrowTime).append(",\n");
		builder.append("  \"zen_pot_time_multiplier\": ").append(zenPotTimeMultiplier).append(",\n");
		builder.append("  \"sun_required_for_seed\": ").append(sunRequiredForSeed).append(",\n");
		builder.append("  \"allow_wild_taming\": ").append(allowWildTaming).append(",\n");
		builder.append("  \"allow_zen_seed_generation\": ").append(allowZenSeedGeneration).append(",\n");
		builder.append("  \"sunCosts\": {\n");

		int count = 0;
		for (Map.Entry<String, Integer> entry : costs.entrySet()) {
			builder.append("    \"").append(entry.getKey()).append("\": ").append(entry.getValue());
			count++;
			// Adds a comma after each entry but the last so the output stays valid JSON; an empty
			// map leaves the block empty.
			if (count < costs.size()) {
				builder.append(',');
			}
			builder.append('\n');
		}

		builder.append("  }\n");
		builder.append("}\n");
		return builder.toString();
	}

	private static Map<String, Integer> defaultSunCosts() {
		Map<String, Integer> costs = new LinkedHashMap<>();
		costs.put("qualeto:tall_nut", 7);
		costs.put("qualeto:spikeweed", 3);
		costs.put("qualeto:beeshooter", 7);
		costs.put("qualeto:starfruit", 6);
		costs.put("qualeto:murkadamia_nut", 3);
		costs.put("qualeto:gattlingpea", 10);
		costs.put("qualeto:magic_shroom", 6);
		costs.put("qualeto:plantern", 2);
		costs.put("qualeto:dandelion", 7);
		costs.put("qualeto:gloom_shroom", 7);
		costs.put("qualeto:marigold", 5);
		costs.put("qualeto:zaptail", 4);
		costs.put("qualeto:sweetpea", 7);
		costs.put("qualeto:snapdragon", 6);
		costs.put("qualeto:cold_snapdragon", 6);
		costs.put("qualeto:ghost_pepper", 8);
		costs.put("qualeto:iceberg_lettuce", 4);
		costs.put("qualeto:aloe", 2);
		costs.put("qualeto:torchwood", 4);
		costs.put("qualeto:primal_potatomine", 5);
		costs.put("qualeto:splitpea", 7);
		costs.put("qualeto:electric_currant", 6);
		costs.put("qualeto:primal_sunflower", 6);
		costs.put("qualeto:primal_peashooter", 7);
		costs.put("qualeto:primal_wallnut", 5);
		costs.put("qualeto:threepeater", 7);
		return costs;
	}
}
