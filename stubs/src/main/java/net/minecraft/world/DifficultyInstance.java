// Stand-in for Minecraft's DifficultyInstance (not the real game): the local difficulty handed to finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /**
     * Takes the effective value as given; the game computes it.
     */
    public DifficultyInstance(float effectiveDifficulty) {
        this.effectiveDifficulty = effectiveDifficulty;
    }

    public float getEffectiveDifficulty() {
        return this.effectiveDifficulty;
    }
}
