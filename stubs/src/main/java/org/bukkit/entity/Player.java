// Stand-in for the Bukkit API's Player: an offline-mode player with a world, an inventory and permissions.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player extends CommandSender {

	private World world;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();

	public Player(String name){
		super(name, false);
	}

	/** Made from the name, as an offline-mode server does, so it stays the same across restarts. */
	public UUID getUniqueId(){
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName(){
		return getName();
	}

	public World getWorld(){
		return world;
	}

	/** Where the player is; the stand-in server sets it when the player joins. */
	public void setWorld(World world){
		this.world = world;
	}

	public PlayerInventory getInventory(){
		return inventory;
	}

	/** Sets a permission for this player, over the default that a plugin.yml gives it. */
	public void addAttachment(Plugin plugin, String name, boolean value){
		// The plugin is ignored, even null; Bukkit's throws for a null or disabled plug-in.
		permissions.put(name, value);
	}

	/**
	 * A permission set on the player, else the default of the plugin.yml that declares it (true, false
	 * or op, op when it gives none), else whether the player is op.
	 */
	public boolean hasPermission(String name){
		if(permissions.containsKey(name)){
			return permissions.get(name);
		}
		for(Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()){
			Map<String, Object> permission = plugin.getDescription().getPermissions().get(name);
			if(permission != null){
				Object permissionDefault = permission.getOrDefault("default", "op");
				return Boolean.TRUE.equals(permissionDefault) || "op".equals(permissionDefault) && isOp();
			}
		}
		return isOp();
	}
}
