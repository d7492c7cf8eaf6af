/* Stand-in for the Reputation plugin (not the real one): each player's reputation tier, set from
 * the stand-in server's console, "Neutral" until then. */
package com.telsabex.reputation;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Reputation extends JavaPlugin {

	private final Map<String, String> tiers = new HashMap<>();

	public String returnTier(Player player) {
		return tiers.getOrDefault(player.getName(), "Neutral");
	}

	public void setTier(Player player, String tier) {
		tiers.put(player.getName(), tier);
	}
}
