// Stand-in for Minecraft's TooltipDisplay (not the real game): which tooltip parts are shown; the stand-in shows all.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();

    private TooltipDisplay() {
    }
}
