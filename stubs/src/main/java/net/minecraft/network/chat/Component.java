// Stand-in for Minecraft's Component (not the real game): literal or translatable text with a style, written from the mod's calls.
package net.minecraft.network.chat;

public interface Component {
    /** Literal text as is; a translatable one as its key, then its arguments as " [a, b]" when it has any. */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        // The game puts the arguments into the translated text rather than listing them after the
        // key.
        return new MutableComponent(null, key, args.clone());
    }
}
