/* Stand-in for the Bukkit API (not the real one): a scoreboard team and its entries. */
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

	private final String name;
	final Set<String> entries = new HashSet<>();

	Team(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}
}
