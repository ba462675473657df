// Stand-in for Minecraft's PlayerTeam (not the real game): a named scoreboard team with a colour and members.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    public String getName() {
        return this.name;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    /** The colour set, or null when none was. */
    public ChatFormatting getColor() {
        // This stub gives null when no colour was set; the game starts every team at
        // ChatFormatting.RESET.
        return this.color;
    }

    /** Scoreboard names of the members (read-only view). */
    public Collection<String> getPlayers() {
        return Collections.unmodifiableSet(this.players);
    }

    Set<String> members() {
        return this.players;
    }

    @Override
    public String toString() {
        return "PlayerTeam[" + this.name + "]";
    }
}
