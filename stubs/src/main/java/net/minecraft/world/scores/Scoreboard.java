// Stand-in for Minecraft's Scoreboard (not the real game): teams by name and each member's team.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return this.teamsByName.get(name);
    }

    /** Throws IllegalArgumentException when a team of that name exists already. */
    public PlayerTeam addPlayerTeam(String name) {
        if (this.teamsByName.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(this, name);
        this.teamsByName.put(name, team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        this.teamsByName.remove(team.getName());
        for (String player : team.members()) {
            this.teamsByPlayer.remove(player);
        }
        team.members().clear();
    }

    /** Moves the member into the team (leaving any other team); false when it was in that team already. */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam current = this.teamsByPlayer.get(player);
        if (current == team) {
            return false;
        }
        if (current != null) {
            current.members().remove(player);
        }
        this.teamsByPlayer.put(player, team);
        team.members().add(player);
        return true;
    }

    public boolean removePlayerFromTeam(String player) {
        PlayerTeam team = this.teamsByPlayer.remove(player);
        if (team == null) {
            return false;
        }
        team.members().remove(player);
        return true;
    }

    /** The member's team, or null. */
    public PlayerTeam getPlayersTeam(String player) {
        return this.teamsByPlayer.get(player);
    }

    public Collection<PlayerTeam> getPlayerTeams() {
        return Collections.unmodifiableCollection(this.teamsByName.values());
    }
}
