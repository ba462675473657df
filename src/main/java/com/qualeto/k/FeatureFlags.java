package com.qualeto.k;

/**
 * The server check. QualeTo runs on clients (with their own integrated server) but not on a
 * dedicated server; its plants, projectiles and seed packets only work once the check has passed
 * at start-up.
 */
public final class FeatureFlags {
    /**
     * Translation key of the message shown when the mod is off, returned by disabledMessageKey.
     */
    private static final String DISABLED_MESSAGE_KEY = "message.qualeto.disabled";

    // Read on the server thread after the start-up thread has set it.
    private static volatile boolean enabled;

    private FeatureFlags() {
    }

    /**
     * Runs first at start-up. Throws on a dedicated server, so the mod fails loudly there instead
     * of running half-set-up; anywhere else it turns the mod's features on.
     */
    public static void verifyDedicatedServerOrThrow() {
        if (isDedicatedServer()) {
            throw new IllegalStateException("QualeTo does not run on a dedicated server");
        }
        // Nothing in this class sets it back to false.
        enabled = true;
    }

    /** False until the server check has passed, so nothing works in a game that skipped it. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static String disabledMessageKey() {
        return DISABLED_MESSAGE_KEY;
    }

    private static boolean isDedicatedServer() {
        // The loader is reached by reflection, as the config path is. The method is looked up on
        // the FabricLoader interface, since the loader's own class need not be public. Without
        // the loader there is no dedicated server to refuse.
        try {
            // Class.forName fails when Fabric is absent, and the catch then reports no dedicated
            // server.
            Class<?> loaderType = Class.forName("net.fabricmc.loader.api.FabricLoader");
            Object loader = loaderType.getMethod("getInstance").invoke(null);
            Object environment = loaderType.getMethod("getEnvironmentType").invoke(loader);
            // Enum constants are single instances, so == matches SERVER.
            return environment != null && environment == serverEnvType();
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * A raw Class is used because Enum.valueOf needs an enum type that is known only at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object serverEnvType() throws ClassNotFoundException {
        Class envType = Class.forName("net.fabricmc.api.EnvType");
        return Enum.valueOf(envType, "SERVER");
    }
}
