// Stand-in for Minecraft's Attribute (not the real game): a named entity stat with a default value.
package net.minecraft.world.entity.ai.attributes;

/**
 * No range clamping, unlike Minecraft's ranged attributes.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }

    public double getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}
