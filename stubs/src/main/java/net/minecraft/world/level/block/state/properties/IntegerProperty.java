// Stand-in for Minecraft's IntegerProperty (not the real game): a state property over a range of integers.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps equals and hashCode from Object, so two properties made with the same name and range are
 * different keys here, unlike Minecraft's IntegerProperty, which compares them by name and values.
 */
public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        List<Integer> values = new ArrayList<>();
        for (int value = min; value <= max; value++) {
            values.add(value);
        }
        this.values = Collections.unmodifiableList(values);
    }

    /** Allows min..max inclusive. */
    public static IntegerProperty create(String name, int min, int max) {
        if (min < 0 || max <= min) {
            throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        }
        return new IntegerProperty(name, min, max);
    }

    @Override
    public List<Integer> getPossibleValues() {
        return this.values;
    }
}
