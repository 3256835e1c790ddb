// Stand-in for the Vault plug-in: when enabled, it registers one Economy that keeps each player's balance in memory.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	@Override
	public void onEnable(){
		// Balances live only in memory; Vault itself holds none.
		Map<UUID, Double> balances = new HashMap<UUID, Double>();
		getServer().getServicesManager().register(Economy.class, new Economy(){
			@Override
			public void depositPlayer(Player player, double amount){
				balances.merge(player.getUniqueId(), amount, Double::sum);
			}

			@Override
			public double getBalance(Player player){
				return balances.getOrDefault(player.getUniqueId(), 0.0);
			}
		}, this);
	}
}
