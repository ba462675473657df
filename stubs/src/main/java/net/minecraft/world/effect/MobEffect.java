// Stand-in for Minecraft's MobEffect (not the real game): a named status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    public String getDescriptionId() {
        return "effect.minecraft." + this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
