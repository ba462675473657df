// Stand-in for Minecraft's SoundSource (not the real game): the category a sound is played in.
package net.minecraft.sounds;

/**
 * Lacks some of the game's categories, so ordinals differ from the game's.
 */
public enum SoundSource {
    MASTER,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT
}
