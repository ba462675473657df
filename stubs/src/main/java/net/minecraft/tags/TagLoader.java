// Stand-in for Minecraft's tag loading (not the real game): reads tag JSON files from the class path, written from the mod's tag checks.
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A tag {@code ns:path} of registry {@code minecraft:r} is the file
 * {@code data/ns/tags/r/path.json}. Every file of that name on the class path is read, in the order
 * the class loader lists them, and their "values" are merged; a file with {@code "replace": true}
 * drops what the files before it added. A value is an id, {@code "#ns:tag"} for all ids of another tag
 * of the same registry, or an object with such an "id". A tag with no file is empty. Resolved tags
 * are cached for the life of the JVM.
 */
public final class TagLoader {
    private static final Map<TagKey<?>, Set<Identifier>> CACHE = new HashMap<>();

    private TagLoader() {
    }

    public static synchronized boolean isInTag(TagKey<?> tag, Identifier id) {
        return resolve(tag).contains(id);
    }

    /** The plain ids of the tag and of every tag it reaches through references (a cycle adds nothing twice). */
    private static Set<Identifier> resolve(TagKey<?> tag) {
        Set<Identifier> cached = CACHE.get(tag);
        if (cached != null) {
            return cached;
        }
        Set<Identifier> ids = new LinkedHashSet<>();
        Set<TagKey<?>> seen = new HashSet<>();
        Deque<TagKey<?>> pending = new ArrayDeque<>();
        pending.add(tag);
        while (!pending.isEmpty()) {
            TagKey<?> next = pending.poll();
            if (!seen.add(next)) {
                continue;
            }
            for (String entry : readEntries(next)) {
                if (entry.startsWith("#")) {
                    // A reference to a tag with no file adds nothing; the game fails a tag whose
                    // required reference is missing.
                    pending.add(sibling(next, Identifier.parse(entry.substring(1))));
                } else {
                    ids.add(Identifier.parse(entry));
                }
            }
        }
        Set<Identifier> result = Collections.unmodifiableSet(ids);
        CACHE.put(tag, result);
        return result;
    }

    private static <T> TagKey<T> sibling(TagKey<T> tag, Identifier location) {
        return TagKey.create(tag.registry(), location);
    }

    private static String resourcePath(TagKey<?> tag) {
        ResourceKey<? extends Registry<?>> registry = tag.registry();
        Identifier registryId = registry.identifier();
        String registryDir = Identifier.DEFAULT_NAMESPACE.equals(registryId.getNamespace())
                ? registryId.getPath()
                : registryId.getNamespace() + "/" + registryId.getPath();
        return "data/" + tag.location().getNamespace() + "/tags/" + registryDir + "/" + tag.location().getPath() + ".json";
    }

    private static List<String> readEntries(TagKey<?> tag) {
        String path = resourcePath(tag);
        List<String> entries = new ArrayList<>();
        try {
            ClassLoader loader = TagLoader.class.getClassLoader();
            Enumeration<URL> files = loader == null ? ClassLoader.getSystemResources(path) : loader.getResources(path);
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        entries.clear();
                    }
                    JsonArray values = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
                    for (JsonElement value : values) {
                        // The "required" flag is ignored and ids are not checked against a
                        // registry; the game drops missing optional entries and rejects missing
                        // required ones.
                        entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Malformed tag file " + file, e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read tag files " + path, e);
        }
        return entries;
    }
}
