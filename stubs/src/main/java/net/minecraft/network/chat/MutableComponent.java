// Stand-in for Minecraft's MutableComponent (not the real game): a component whose style can be changed.
package net.minecraft.network.chat;

import java.util.StringJoiner;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Every format is stored as the colour in this stub, unlike the game, where bold, italic
        // and similar formats set their own style flags.
        this.style = this.style.withColor(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        this.style = change.apply(this.style);
        return this;
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    @Override
    public String getString() {
        if (this.key == null) {
            return this.text;
        }
        if (this.args.length == 0) {
            return this.key;
        }
        StringJoiner joined = new StringJoiner(", ", this.key + " [", "]");
        for (Object arg : this.args) {
            joined.add(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        return joined.toString();
    }

    @Override
    public String toString() {
        return this.getString();
    }
}
