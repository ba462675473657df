// Stand-in for Minecraft's ChatFormatting (not the real game): the text colours the mod uses.
package net.minecraft;

/**
 * Only four colours, with no format code or colour value, unlike Minecraft's ChatFormatting, which
 * lists every colour and style.
 */
public enum ChatFormatting {
    GREEN,
    RED,
    LIGHT_PURPLE,
    GOLD
}
