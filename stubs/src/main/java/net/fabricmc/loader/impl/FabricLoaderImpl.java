// Stand-in for Fabric Loader's start-up (not the real loader): boots the game's content, reads every fabric.mod.json and runs the entrypoints.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.Bootstrap;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private EnvType environment = EnvType.CLIENT;
    private boolean launched;
    private final List<String> modIds = new ArrayList<>();

    private FabricLoaderImpl() {
    }

    /**
     * The host's start: records the environment, bootstraps the game's content, then calls every
     * "main" entrypoint of every fabric.mod.json on the class path and, on a client, every "client"
     * one. Runs once per JVM; a second call with the same environment does nothing.
     */
    public static synchronized void launch(EnvType env) {
        if (INSTANCE.launched) {
            if (INSTANCE.environment != env) {
                throw new IllegalStateException("Loader already launched as " + INSTANCE.environment);
            }
            return;
        }
        INSTANCE.environment = env;
        INSTANCE.launched = true;
        Bootstrap.bootStrap();

        List<JsonObject> mods = readModJsons();
        List<String[]> mains = new ArrayList<>();
        List<String[]> clients = new ArrayList<>();
        for (JsonObject mod : mods) {
            // A missing id becomes "?" here, whereas Fabric Loader refuses a fabric.mod.json
            // without one.
            String id = mod.has("id") ? mod.get("id").getAsString() : "?";
            INSTANCE.modIds.add(id);
            JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            collect(id, entrypoints, "main", mains);
            collect(id, entrypoints, "client", clients);
        }
        for (String[] entry : mains) {
            create(entry, ModInitializer.class).onInitialize();
        }
        if (env == EnvType.CLIENT) {
            for (String[] entry : clients) {
                create(entry, ClientModInitializer.class).onInitializeClient();
            }
        }
    }

    /** Ids of the mods found on the class path, in the order they were started. */
    public List<String> getModIds() {
        return Collections.unmodifiableList(modIds);
    }

    @Override
    public Path getConfigDir() {
        Path dir = Path.of("config").toAbsolutePath();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public EnvType getEnvironmentType() {
        return environment;
    }

    private static List<JsonObject> readModJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = classLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new JsonParser().parse(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read fabric.mod.json", e);
        }
        return mods;
    }

    /** An entrypoint is either a class name or an object whose "value" is the class name. */
    private static void collect(String modId, JsonObject entrypoints, String kind, List<String[]> out) {
        if (!entrypoints.has(kind)) {
            return;
        }
        for (JsonElement element : entrypoints.getAsJsonArray(kind)) {
            // The object form's "adapter" key is ignored here, whereas Fabric Loader uses it to
            // choose the language adapter.
            String className = element.isJsonObject()
                    ? element.getAsJsonObject().get("value").getAsString()
                    : element.getAsString();
            out.add(new String[]{modId, kind, className});
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : FabricLoaderImpl.class.getClassLoader();
    }

    private static <T> T create(String[] entry, Class<T> type) {
        try {
            // Only plain class names load here, whereas Fabric Loader also accepts "Class::member"
            // references.
            Class<?> cls = Class.forName(entry[2], true, classLoader());
            return type.cast(cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Could not create " + entry[1] + " entrypoint " + entry[2] + " of mod " + entry[0], e);
        }
    }
}
