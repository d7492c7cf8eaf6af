/* Stand-in for Vault's Economy (not the real Vault API): balances by player. */
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	double getBalance(Player player);

	void withdrawPlayer(Player player, double amount);

	void depositPlayer(Player player, double amount);
}
