/*
 * Stand-in for a Minecraft server. It is no game: it does only the host's part for plug-ins.
 * java -jar server.jar PLUGIN... loads the plug-in jars or folders in that order, each through its
 * plugin.yml with plugins/<name>/ in the current folder as its data folder, enables them, then
 * reads typed lines until "stop" or the end of input, and disables them:
 *   join NAME [WORLD]   NAME joins, in WORLD (default "world")
 *   NAME /COMMAND ARGS  NAME, who has joined, types a command
 *   /COMMAND ARGS       the console types a command
 *   inv NAME            NAME's filled slots, and balance when an economy is registered
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	final CommandSender console = new CommandSender("CONSOLE", true);
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final ServicesManager servicesManager = new ServicesManager();
	private final PluginManager pluginManager;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), args);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for(String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()){
			try{
				server.type(line);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** Loads the plug-ins, in that order, with folder/plugins holding their data folders, and enables them. */
	public Server(File folder, String... pluginFiles) throws Exception {
		// Every new Server replaces this, which the tests rely on; Bukkit's setServer refuses a
		// second server.
		Bukkit.server = this;
		pluginManager = new PluginManager(this, new File(folder, "plugins"));
		// Plug-ins load and enable in the order given; a real server orders them by their depend
		// and softdepend entries.
		for(String file : pluginFiles){
			pluginManager.loadPlugin(new File(file));
		}
		for(JavaPlugin plugin : pluginManager.getPlugins()){
			plugin.onEnable();
		}
	}

	public void stop(){
		// Disabled in load order; a real server disables plug-ins in reverse order.
		for(JavaPlugin plugin : pluginManager.getPlugins()){
			plugin.onDisable();
		}
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public ServicesManager getServicesManager(){
		return servicesManager;
	}

	/** Null when no player of that name has joined. */
	public Player getPlayerExact(String name){
		return players.get(name);
	}

	/** Does what one typed line says. */
	public void type(String line) throws Exception {
		String typed = line.trim();
		String[] words = typed.split("\\s+");
		if(words[0].startsWith("/")){
			dispatchCommand(console, typed.substring(1));
		}else if(words[0].equals("join") && words.length > 1){
			Player player = players.computeIfAbsent(words[1], Player::new);
			player.setWorld(new World(words.length > 2 ? words[2] : "world"));
			System.out.println(words[1] + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}else if(words[0].equals("inv") && words.length > 1 && players.containsKey(words[1])){
			Player player = players.get(words[1]);
			ItemStack[] contents = player.getInventory().getContents();
			for(int slot = 0; slot < contents.length; slot++){
				if(contents[slot] != null){
					System.out.println(words[1] + " slot " + slot + ": " + contents[slot]);
				}
			}
			RegisteredServiceProvider<Economy> economy = servicesManager.getRegistration(Economy.class);
			if(economy != null){
				System.out.println(words[1] + " balance: " + economy.getProvider().getBalance(player));
			}
		}else if(words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])){
			dispatchCommand(players.get(words[0]), typed.substring(words[0].length()).trim().substring(1));
		}else if(!typed.isEmpty()){
			System.out.println("Type: join NAME [WORLD], NAME /COMMAND, /COMMAND, inv NAME (of a player who has joined) or stop");
		}
	}

	/**
	 * A command that a loaded plugin.yml declares goes to that plug-in, and the sender gets its usage
	 * when the plug-in answers false. Else the server's own: give PLAYER MATERIAL AMOUNT and op PLAYER,
	 * for ops and the console.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.trim().split("\\s+");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for(JavaPlugin plugin : pluginManager.getPlugins()){
			Map<String, Object> command = plugin.getDescription().getCommands().get(label);
			if(command != null){
				if(!plugin.onCommand(sender, new Command(label), words[0], args)){
					sender.sendMessage(String.valueOf(command.get("usage")));
				}
				return true;
			}
		}
		boolean give = label.equals("give") && args.length == 3;
		if(!give && !(label.equals("op") && args.length == 1)){
			sender.sendMessage("Unknown command: /" + commandLine.trim());
			return false;
		}
		// Only op is checked; a real server checks the command's permission node, which
		// attachments can change.
		if(!sender.isOp()){
			sender.sendMessage("You do not have permission to use /" + label);
			return false;
		}
		if(!give){
			players.computeIfAbsent(args[0], Player::new).setOp(true);
			sender.sendMessage("Made " + args[0] + " a server operator");
			return true;
		}
		Material material = Material.getMaterial(args[1].toUpperCase());
		if(!players.containsKey(args[0]) || material == null){
			sender.sendMessage("No player " + args[0] + " has joined, or no material is named " + args[1]);
			return false;
		}
		players.get(args[0]).getInventory().addItem(new ItemStack(material, Integer.parseInt(args[2])));
		sender.sendMessage("Gave " + args[2] + " " + material + " to " + args[0]);
		return true;
	}
}
