// Stand-in for Minecraft's ServerScoreboard (not the real game): the server level's scoreboard.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

/**
 * Adds nothing; the game's version sends score changes to players.
 */
public class ServerScoreboard extends Scoreboard {
}
