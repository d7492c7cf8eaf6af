/* Stand-in for the Bukkit API (not the real one): the teams of a scoreboard, whose entries are player
 * names as in the game; an entry stands in one team at most. */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Scoreboard {

	private final Map<String, Team> teams = new LinkedHashMap<>();

	public Team registerNewTeam(String name) {
		Team team = new Team(name);
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	/** Takes the entry out of the team it stands in, if any, and puts it in this one. */
	public void join(Team team, String entry) {
		for (Team other : teams.values()) {
			other.entries.remove(entry);
		}
		team.entries.add(entry);
	}

	public Team getPlayerTeam(Player player) {
		for (Team team : teams.values()) {
			if (team.hasEntry(player.getName())) {
				return team;
			}
		}
		return null;
	}
}
