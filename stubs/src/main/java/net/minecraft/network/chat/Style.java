// Stand-in for Minecraft's Style (not the real game): an immutable text colour and italic flag.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final ChatFormatting color;
    private final Boolean italic;

    private Style(ChatFormatting color, Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    /** The colour, or null when none is set. */
    public ChatFormatting getColor() {
        return this.color;
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(this.italic);
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color, this.italic);
    }

    public Style withItalic(Boolean italic) {
        return new Style(this.color, italic);
    }
}
