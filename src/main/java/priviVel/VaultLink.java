package priviVel;

import com.telsabex.ByteRp1.ByteRp;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

/**
 * Hands the plugin the economy that the server has registered through Vault.
 */
public class VaultLink {
	
	public VaultLink(ByteRp brpPlugin, Vault vault) {
		brpPlugin.econ = vault.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
	}

}
