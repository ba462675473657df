// Part of the stand-in Fabric Loader (the host applying mixins at build time): weaves the mod's mixins into the compiled classes.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

/**
 * Build step (process-classes): passes every compiled class through the Mixin transformer and writes back
 * the ones it changed, so tests and the example run the mixed classes with no special class loader.
 *
 * <p>Argument: the classes directory (target/classes). The unwoven originals are kept in a sibling directory
 * (target/unwoven-classes) and weaving always starts from them, since Mixin cannot weave a class twice. A class
 * file counts as our own earlier output when its hash is the one recorded when it was written; anything else
 * found in the classes directory is fresh from the compiler and replaces the kept original.
 */
public final class MixinWeaver {
    static final String CONFIG = "qualeto.mixins.json";
    private static final String WOVEN_LIST = "woven-classes.txt";
    private static final String MIXIN_DESC = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String MERGED_DESC = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

    private MixinWeaver() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) throw new IllegalArgumentException("usage: MixinWeaver <classes dir> [unwoven dir]");
        Path classes = Path.of(args[0]).toAbsolutePath().normalize();
        Path unwoven = args.length > 1 ? Path.of(args[1]).toAbsolutePath().normalize()
                : classes.resolveSibling("unwoven-classes");
        weave(classes, unwoven);
    }

    /**
     * Here every compiled class goes through the Mixin transformer once, at build time, and the
     * woven bytes are written back to the class files. Fabric Loader instead applies mixins at run
     * time, transforming each class as it is loaded through its own class loader.
     */
    static void weave(Path classes, Path unwoven) throws Exception {
        log("weaving " + CONFIG + " into " + classes + " (unwoven originals in " + unwoven + ")");
        Files.createDirectories(unwoven);
        Map<String, String> wovenHashes = readWovenList(unwoven);
        List<String> files = listClasses(classes);
        syncOriginals(classes, unwoven, files, wovenHashes);

        // The mixin config and the mixin classes it names.
        Path configFile = classes.resolve(CONFIG);
        if (!Files.isRegularFile(configFile)) throw new IllegalStateException(CONFIG + " is not in " + classes);
        JsonObject config;
        try (Reader reader = new InputStreamReader(Files.newInputStream(configFile), StandardCharsets.UTF_8)) {
            config = new JsonParser().parse(reader).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> mixins = new ArrayList<>();
        JsonElement listed = config.get("mixins");
        if (listed != null && listed.isJsonArray()) {
            for (JsonElement e : (JsonArray) listed) mixins.add(pkg + "." + e.getAsString());
        }
        List<String> missing = mixins.stream()
                .filter(m -> !Files.isRegularFile(unwoven.resolve(internal(m) + ".class")))
                .collect(Collectors.toList());
        if (mixins.isEmpty() || !missing.isEmpty()) {
            log("not weaving: mixin classes of " + CONFIG + " not compiled yet: "
                    + (mixins.isEmpty() ? "(none listed)" : missing));
            int restored = writeBack(classes, unwoven, files, Map.of(), wovenHashes);
            if (restored > 0) log("restored " + restored + " class(es) woven by an earlier run to their unwoven originals");
            writeWovenList(unwoven, wovenHashes);
            return;
        }

        // Which classes each mixin targets, from its @Mixin annotation.
        Map<String, List<String>> targets = new LinkedHashMap<>();
        for (String mixin : mixins) targets.put(mixin, mixinTargets(readNode(unwoven, internal(mixin)), mixin));

        // Boot Mixin through the stand-in service.
        BuildMixinService.setUnwovenDir(unwoven);
        MixinBootstrap.init();
        Mixins.addConfiguration(CONFIG);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinService service = MixinService.getService();
        if (!(service instanceof BuildMixinService)) {
            throw new IllegalStateException("Mixin chose the service " + service.getName() + ", not the build-time one");
        }
        IMixinTransformer transformer = (IMixinTransformer) ((BuildMixinService) service).transformerFactory().createTransformer();
        MixinEnvironment env = MixinEnvironment.getCurrentEnvironment();

        // Every compiled class goes through the transformer, the mixin package included.
        Map<String, byte[]> changed = new TreeMap<>();
        for (String file : files) {
            String name = file.substring(0, file.length() - ".class".length()).replace('/', '.');
            byte[] original = Files.readAllBytes(unwoven.resolve(file));
            if (!transformer.couldTransformClass(env, name)) continue;
            byte[] result;
            try {
                result = transformer.transformClass(env, name, original);
            } catch (IllegalClassLoadError e) {
                // A mixin class: Mixin refuses to hand it out, and it is never loaded at run time.
                if (!name.startsWith(pkg + ".")) throw e;
                continue;
            }
            if (result != null && !Arrays.equals(result, original)) changed.put(file, result);
        }
        writeBack(classes, unwoven, files, changed, wovenHashes);
        writeWovenList(unwoven, wovenHashes);

        // Every target of every mixin must have been changed, and carry what that mixin brings.
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : targets.entrySet()) {
            String mixin = entry.getKey();
            if (entry.getValue().isEmpty()) failures.add(mixin + " names no target");
            for (String target : entry.getValue()) {
                byte[] woven = changed.get(target + ".class");
                if (woven == null) {
                    failures.add(mixin + " -> " + target.replace('/', '.') + ": target not changed"
                            + (Files.isRegularFile(unwoven.resolve(target + ".class")) ? "" : " (class not compiled)"));
                } else if (!carries(woven, mixin)) {
                    failures.add(mixin + " -> " + target.replace('/', '.') + ": changed, but nothing from the mixin is in it");
                }
            }
        }
        for (Map.Entry<String, List<String>> entry : targets.entrySet()) {
            log("  " + entry.getKey().substring(pkg.length() + 1) + " -> "
                    + entry.getValue().stream().map(t -> t.replace('/', '.')).collect(Collectors.joining(", ")));
        }
        log("wove " + changed.size() + " class(es): " + changed.keySet().stream()
                .map(f -> f.substring(0, f.length() - 6).replace('/', '.')).collect(Collectors.joining(", ")));
        if (!failures.isEmpty()) {
            throw new IllegalStateException("mixins of " + CONFIG + " not applied:\n  " + String.join("\n  ", failures));
        }
    }

    /**
     * Keeps target/unwoven-classes in step with the compiler: a class file that is not our own earlier output
     * is a fresh compile and becomes the original; originals of classes that are gone are dropped.
     */
    private static void syncOriginals(Path classes, Path unwoven, List<String> files, Map<String, String> wovenHashes)
            throws IOException {
        TreeSet<String> present = new TreeSet<>(files);
        for (String file : files) {
            byte[] bytes = Files.readAllBytes(classes.resolve(file));
            Path kept = unwoven.resolve(file);
            String recorded = wovenHashes.get(file);
            if (recorded != null && recorded.equals(sha256(bytes))) {
                if (!Files.isRegularFile(kept)) {
                    throw new IllegalStateException(file + " was woven earlier but its unwoven original is gone; run mvn clean");
                }
                continue;
            }
            wovenHashes.remove(file);
            if (!Files.isRegularFile(kept) || !Arrays.equals(Files.readAllBytes(kept), bytes)) {
                Files.createDirectories(kept.getParent());
                Files.write(kept, bytes);
            }
        }
        wovenHashes.keySet().retainAll(present);
        for (String file : listClasses(unwoven)) {
            if (!present.contains(file)) Files.delete(unwoven.resolve(file));
        }
    }

    /**
     * Writes the woven classes into the classes directory and puts every other class back to its unwoven
     * original. Returns how many files were written.
     */
    private static int writeBack(Path classes, Path unwoven, List<String> files, Map<String, byte[]> changed,
                                 Map<String, String> wovenHashes) throws IOException {
        int written = 0;
        for (String file : files) {
            byte[] wanted = changed.get(file);
            if (wanted == null) {
                wanted = Files.readAllBytes(unwoven.resolve(file));
                wovenHashes.remove(file);
            } else {
                wovenHashes.put(file, sha256(wanted));
            }
            Path out = classes.resolve(file);
            if (!Arrays.equals(Files.readAllBytes(out), wanted)) {
                Files.write(out, wanted);
                written++;
            }
        }
        return written;
    }

    /** Internal names of the classes a mixin targets: @Mixin value (classes) and targets (names). */
    private static List<String> mixinTargets(ClassNode node, String mixin) {
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            if (!MIXIN_DESC.equals(annotation.desc) || annotation.values == null) continue;
            List<String> result = new ArrayList<>();
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                String key = (String) annotation.values.get(i);
                Object value = annotation.values.get(i + 1);
                if (!(value instanceof List)) continue;
                for (Object item : (List<?>) value) {
                    if ("value".equals(key) && item instanceof Type) result.add(((Type) item).getInternalName());
                    if ("targets".equals(key) && item instanceof String) result.add(((String) item).replace('.', '/'));
                }
            }
            return result;
        }
        throw new IllegalStateException(mixin + " has no @Mixin annotation");
    }

    /** Whether a woven class carries a member merged from the mixin, or implements it (accessor interfaces). */
    private static boolean carries(byte[] woven, String mixin) {
        ClassNode node = new ClassNode();
        new ClassReader(woven).accept(node, ClassReader.SKIP_CODE);
        if (node.interfaces != null && node.interfaces.contains(internal(mixin))) return true;
        for (MethodNode method : node.methods) {
            if (mergedFrom(method.visibleAnnotations, mixin) || mergedFrom(method.invisibleAnnotations, mixin)) return true;
        }
        for (FieldNode field : node.fields) {
            if (mergedFrom(field.visibleAnnotations, mixin) || mergedFrom(field.invisibleAnnotations, mixin)) return true;
        }
        return false;
    }

    private static boolean mergedFrom(List<AnnotationNode> annotations, String mixin) {
        if (annotations == null) return false;
        for (AnnotationNode annotation : annotations) {
            if (!MERGED_DESC.equals(annotation.desc) || annotation.values == null) continue;
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if ("mixin".equals(annotation.values.get(i)) && mixin.equals(annotation.values.get(i + 1))) return true;
            }
        }
        return false;
    }

    private static ClassNode readNode(Path dir, String internalName) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(dir.resolve(internalName + ".class"))).accept(node, ClassReader.SKIP_CODE);
        return node;
    }

    /** Class files under a directory, as sorted '/'-separated relative paths. */
    private static List<String> listClasses(Path root) throws IOException {
        if (!Files.isDirectory(root)) return new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".class"))
                    .map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .sorted()
                    .collect(Collectors.toList());
        }
    }

    private static Map<String, String> readWovenList(Path unwoven) throws IOException {
        Map<String, String> result = new TreeMap<>();
        Path list = unwoven.resolve(WOVEN_LIST);
        if (!Files.isRegularFile(list)) return result;
        for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
            int space = line.indexOf(' ');
            if (space > 0) result.put(line.substring(space + 1), line.substring(0, space));
        }
        return result;
    }

    private static void writeWovenList(Path unwoven, Map<String, String> wovenHashes) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : wovenHashes.entrySet()) {
            text.append(entry.getValue()).append(' ').append(entry.getKey()).append('\n');
        }
        Files.writeString(unwoven.resolve(WOVEN_LIST), text, StandardCharsets.UTF_8);
    }

    private static String sha256(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String internal(String className) {
        return className.replace('.', '/');
    }

    private static void log(String message) {
        System.out.println("[mixin weaver] " + message);
    }
}
