// Stand-in for Vault's Economy: a balance for each player.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	/**
	 * Returns nothing here; Vault's returns an EconomyResponse.
	 */
	void depositPlayer(Player player, double amount);

	double getBalance(Player player);
}
