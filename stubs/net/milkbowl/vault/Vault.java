/* Stand-in for the Vault plugin (not the real one): when enabled it registers with the server's
 * services manager a plain in-memory Economy, in which every player's balance starts at 0. */
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, new MemoryEconomy());
	}

	private static class MemoryEconomy implements Economy {

		private final Map<String, Double> balances = new HashMap<>();

		@Override
		public double getBalance(Player player) {
			return balances.getOrDefault(player.getName(), 0.0);
		}

		@Override
		public void withdrawPlayer(Player player, double amount) {
			balances.put(player.getName(), getBalance(player) - amount);
		}

		@Override
		public void depositPlayer(Player player, double amount) {
			balances.put(player.getName(), getBalance(player) + amount);
		}
	}
}
