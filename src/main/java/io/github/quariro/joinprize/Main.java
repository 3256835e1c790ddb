/*
 * A Bukkit plugin that gives a randomly chosen prize to a player who rejoins after a configured
 * wait since their last recorded join time. Three YAML files under player_logs hold the state:
 * join times, uncollected item prizes and, optionally, a history of prizes given. onEnable loads
 * them, and they are written back on disable or right after certain changes. The join handler
 * picks an entry from PrizeList and branches on its text: a "/" makes it a command, a "$" deposits
 * money through a Vault economy, and anything else becomes an ItemStack built by prizeItem. Item
 * prizes that don't fit in the inventory are parked in the prize log until the player runs
 * /joinprize collect.
 */
package io.github.quariro.joinprize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves both as the plugin and as its own listener, because onEnable registers this same instance
 * for join events.
 */
public class Main extends JavaPlugin implements Listener{

	/**
	 * Resolved against the plugin's data folder when the instance is created; onEnable creates the
	 * directory if it is missing.
	 */
	File dir = new File(getDataFolder(), "player_logs"); 

	//ECO
	public static Economy economy = null;
	/**
	 * Starts true and is cleared by setupVault or setupEconomy when no economy can be reached;
	 * money prizes check it before touching the static economy field.
	 */
	public Boolean economySupport = true;

	///////Logs//////////
	public FileConfiguration timeLog;
	/**
	 * Keys are player UUID strings and values are epoch milliseconds of the last join that was
	 * stamped, either the first join or a join that ended a wait.
	 */
	public File timeLogFile;

	/**
	 * Keys are player UUID strings and values are a pending item prize string with a ";" appended,
	 * which collect strips off again.
	 */
	public File prizeLogFile;
	public FileConfiguration prizeLog;

	/**
	 * Keyed by display name, each holding a list of "[Prize]: ..." lines; it is written only when
	 * keepLog is true.
	 */
	public File prizesGivenLogFile;
	public FileConfiguration prizesGivenLog;

	/**
	 * Milliseconds a player must wait between prizes, summed from the config. For example, Days 1
	 * and Hours 2 give 86400000 + 7200000 = 93600000.
	 */
	public Long timeBetweenPrize;

	boolean keepLog = false;

	/**
	 * Milliseconds per unit; config values are read as long, so the products in onEnable and
	 * reloadConfigFile are computed in long.
	 */
	int dayRatio = 86400000;
	int hourRatio = 3600000;
	int minuteRatio = 60000;
	int secondRatio = 1000;

	/**
	 * Entries take the forms "amount,MATERIAL", "amount,MATERIAL:ENCHANT=level", text with
	 * "$amount" for money, or "/command %TYPE" for commands.
	 */
	public List<String> prizeList;

	//ECONOMY SET UP//////////////////////////////////////////////////////////////////////////////////////////

	public boolean setupEconomy()
	{

		// Asks the services manager for a registered Economy provider; if there is none, economy
		// support is switched off and false is returned.
		RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		} else {
			economySupport = false;
			this.getLogger().warning("[Join Prize Lite] Vault is not installed - Economy support disabled!");	
			return false;
		} 

		// A provider that returns null also yields false, and setupVault then clears
		// economySupport.
		return (economy != null);

	}

	private void setupVault(PluginManager pm) {
		// Only a plugin named Vault that really is a Vault instance is trusted to offer the
		// economy service lookup; otherwise money prizes stay disabled.
		Plugin vault = pm.getPlugin("Vault");
		if(vault != null && vault instanceof Vault){
			getLogger().fine("Loaded Vault v" + vault.getDescription().getVersion());
			if(!setupEconomy()){
				economySupport = false;
				getLogger().warning( "[Join Prize Lite] No economy plugin detected - Economy support disabled!");
			} 
		}else{
			this.getLogger().warning("[Join Prize Lite] Vault is not installed - Economy support disabled!");
			economySupport = false;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void onEnable(){

		setupVault(this.getServer().getPluginManager());
		this.getServer().getPluginManager().registerEvents(this, this);

		// The log files below live inside this directory. loadConfiguration gives an empty
		// configuration when a file does not exist yet, so a first start begins with empty logs.
		if(!dir.exists() ){
			dir.mkdirs();
			System.out.println("[Join Prize] player_logs created!");
		}else{
			System.out.println("[Join Prize] player_logs found and loaded!");
		}

		timeLogFile = new File(dir, "PlayerTimesLog.yml");
		timeLog = YamlConfiguration.loadConfiguration(timeLogFile);

		prizeLogFile = new File(dir, "PlayerPrizesLog.yml");
		prizeLog = YamlConfiguration.loadConfiguration(prizeLogFile);

		prizesGivenLogFile = new File(dir, "PrizesGivenLog.yml");
		prizesGivenLog = YamlConfiguration.loadConfiguration(prizesGivenLogFile);

		// Writes the bundled config.yml only when none exists, so the getConfig reads below always
		// have a file behind them.
		this.saveDefaultConfig();

		timeBetweenPrize = this.getConfig().getLong("Days") * dayRatio;
		timeBetweenPrize += this.getConfig().getLong("Hours") * hourRatio;
		timeBetweenPrize += this.getConfig().getLong("Minutes") * minuteRatio;
		timeBetweenPrize += this.getConfig().getLong("Seconds") * secondRatio;

		prizeList = this.getConfig().getStringList("PrizeList");

		// KeepLog overrides the false default only when the key is present.
		if(this.getConfig().contains("KeepLog")){
			keepLog = this.getConfig().getBoolean("KeepLog");
		}

	}

	/**
	 * Join times and newly parked prizes are not saved when they change, so they reach disk only
	 * here or through the cleartimes, clearprizes and collect paths.
	 */
	public void onDisable(){
		saveTimeLog();
		savePrizesGivenLog();
		savePrizeLog();
	}	

	/**
	 * Only players are handled, and a console sender gets false. The subcommand is chosen from
	 * args[0] ignoring case, and an unknown one prints the same help as no arguments.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){

		if  (sender instanceof Player){
			Player player = (Player)sender;

			if (cmd.getName().equalsIgnoreCase("joinprize")) {

				// Admin subcommands are listed only to players holding the matching permission.
				if(args.length == 0){
					player.sendMessage(ChatColor.RED + "JoinPrize Commands:");
					player.sendMessage(ChatColor.RED + "/joinprize time");
					player.sendMessage(ChatColor.RED + "/joinprize collect");

					if(player.hasPermission("joinprize.reload")){
						player.sendMessage(ChatColor.RED + "/joinprize reload");
					}

					if(player.hasPermission("joinprize.cleartimes")){
						player.sendMessage(ChatColor.RED + "/joinprize cleartimes");
					}

					if(player.hasPermission("joinprize.clearprizes")){
						player.sendMessage(ChatColor.RED + "/joinprize clearprizes");
					}

					return true;
				}

				if(args[0].equalsIgnoreCase("reload")){

					if(!player.hasPermission("joinprize.reload")){
						player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}

					reloadConfigFile(player);
					return true;
				}

				else if(args[0].equalsIgnoreCase("cleartimes")){

					if(!player.hasPermission("joinprize.cleartimes")){
						player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}

					clearTimeLog(player);
					return true;
				}

				else if(args[0].equalsIgnoreCase("clearprizes")){

					if(!player.hasPermission("joinprize.clearprizes")){
						player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}

					clearPrizeLog(player);
					return true;
				}

				else if(args[0].equalsIgnoreCase("collect")){

					String playerUUID = player.getUniqueId().toString();

					if(prizeLog.contains(playerUUID) && prizeLog.getString(playerUUID) != null){

						// Drops the ";" added when the prize was parked. For example,
						// "64,DIAMOND;" becomes "64,DIAMOND", which gives itemAmount 64.
						String prizeString = prizeLog.getString(playerUUID).substring(0, prizeLog.getString(playerUUID).lastIndexOf(";"));
						int itemAmount = Integer.parseInt(prizeString.substring(0, prizeString.lastIndexOf(",")));

						ItemStack prizeItemStack = prizeItem(prizeString);

						PlayerInventory inventory = player.getInventory();

						//Work out how many empty slots the prize needs
						int numberOfItemStacksDev = (itemAmount / prizeItemStack.getMaxStackSize());
						int numberOfItemStacksMod = (itemAmount % prizeItemStack.getMaxStackSize());
						int numberOfItemStacksRemainder = 0;
						if(numberOfItemStacksMod > 0){
							numberOfItemStacksRemainder = 1;
						}

						// The prize is given and its entry removed only when enough slots are
						// empty; otherwise the entry stays for a later attempt.
						if(this.getEmptySlots(inventory) >= numberOfItemStacksDev + numberOfItemStacksRemainder){
							sendPrizeWinMessage(player, prizeItemStack, itemAmount);

							//Logging
							if(keepLog){logItemPrize(player, prizeItemStack, itemAmount);}

							player.getInventory().addItem(prizeItemStack);

							// Setting the key to null removes it, and the log is saved at once so
							// the prize cannot be collected twice after a restart.
							prizeLog.set(playerUUID, null);
							savePrizeLog();
						}else{
							player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]:" + ChatColor.WHITE + " Your inventory is too full! You need: " + (numberOfItemStacksDev + numberOfItemStacksRemainder) + " empty slots");
						}
					}else{
						player.sendMessage(ChatColor.RED + "No prizes ready for collection!");
					}

					return true;
				}

				else if(args[0].equalsIgnoreCase("time")){

					if(!player.hasPermission("joinprize.timecheck")){
						player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}

					String playerUUID = player.getUniqueId().toString();

					// A player with no join time, as after cleartimes, starts the whole wait again.
					long timeAlreadyWaited = System.currentTimeMillis() - timeLog.getLong(playerUUID, System.currentTimeMillis());
					// Becomes negative once the wait is over; anything under one second is
					// reported as ready.
					long totalTimeLeft = timeBetweenPrize - timeAlreadyWaited;

					if(totalTimeLeft < secondRatio){
						player.sendMessage(ChatColor.GOLD + "Prize is ready to be collected! Re-login to receive it!");
					}else{
						// Each unit comes from integer division, is floored as a double, and is
						// cut before its ".0". For example, 93784000 ms left gives 1 day, then 2
						// hours from 7384000, then 3 minutes from 184000, then 4 seconds from
						// 4000.
						String daysLeft = (Double.toString(Math.floor(totalTimeLeft / dayRatio))).substring(0, (Double.toString(Math.floor(totalTimeLeft / dayRatio))).lastIndexOf("."));

						// The compound assignment also shrinks totalTimeLeft itself; each
						// following step works only on the remainder of the one before.
						long dayTimeremainder = totalTimeLeft %= (dayRatio);
						String hoursLeft = (Double.toString(Math.floor(dayTimeremainder / hourRatio))).substring(0, (Double.toString(Math.floor(dayTimeremainder / hourRatio))).lastIndexOf("."));

						long hourTimeremainder = dayTimeremainder %= (hourRatio);
						String minutesLeft = (Double.toString(Math.floor(hourTimeremainder / minuteRatio))).substring(0, (Double.toString(Math.floor(hourTimeremainder / minuteRatio))).lastIndexOf("."));

						long minuteTimeremainder = hourTimeremainder %= (minuteRatio);
						String secondsLeft = (Double.toString(Math.floor(minuteTimeremainder / secondRatio))).substring(0, (Double.toString(Math.floor(minuteTimeremainder / secondRatio))).lastIndexOf("."));

						player.sendMessage(ChatColor.AQUA + "You have: " + daysLeft + " days, " + hoursLeft + " hours, " + minutesLeft + " minutes and " + secondsLeft + " seconds left before your next prize");					
					}
					return true;
				}

				else{
					player.sendMessage(ChatColor.RED + "JoinPrize Commands:");
					player.sendMessage(ChatColor.RED + "/joinprize time");
					player.sendMessage(ChatColor.RED + "/joinprize collect");

					if(player.hasPermission("joinprize.reload")){
						player.sendMessage(ChatColor.RED + "/joinprize reload");
					}

					if(player.hasPermission("joinprize.cleartimes")){
						player.sendMessage(ChatColor.RED + "/joinprize cleartimes");
					}

					if(player.hasPermission("joinprize.clearprizes")){
						player.sendMessage(ChatColor.RED + "/joinprize clearprizes");
					}

					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Runs at HIGHEST priority and skips cancelled join events.
	 */
	@EventHandler( priority = EventPriority.HIGHEST,ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent event){

		Player player = event.getPlayer();
		String playerUUID = player.getUniqueId().toString();

		// A player with no recorded time is only stamped, at the else branch, so a first join
		// never pays out.
		if(timeLog.contains(playerUUID)){

			// In a world named Creative, in any letter case, no prize is given and the stored time
			// is left unchanged.
			if(!player.getWorld().getName().equalsIgnoreCase("Creative")){
				if(System.currentTimeMillis() - timeLog.getLong(playerUUID)>= timeBetweenPrize){
					// A player without this permission gets nothing, but their timer is still
					// reset below, so the wait starts over.
					if(player.hasPermission("joinprize.getprize")){

						String prizeString = getPrize();

						// "/" is checked in every branch, so any entry containing it is treated as
						// a command even if it also has "$". Money needs "$" without "/", and
						// everything else is an item.
						if(!prizeString.contains("$") && !prizeString.contains("/")){
							int itemAmount = Integer.parseInt(prizeString.substring(0, prizeString.lastIndexOf(",")));

							ItemStack prizeItemStack = prizeItem(prizeString);

							PlayerInventory inventory = player.getInventory();

							//Work out how many empty slots the prize needs
							int numberOfItemStacksDev = (itemAmount / prizeItemStack.getMaxStackSize());
							int numberOfItemStacksMod = (itemAmount % prizeItemStack.getMaxStackSize());
							int numberOfItemStacksRemainder = 0;
							if(numberOfItemStacksMod > 0){
								numberOfItemStacksRemainder = 1;
							}

							if(this.getEmptySlots(inventory) >= numberOfItemStacksDev + numberOfItemStacksRemainder){
								// addItem spreads the amount over as many stacks as needed; the
								// empty-slot check above makes sure they fit.
								player.getInventory().addItem(prizeItemStack);

								if(keepLog){logItemPrize(player, prizeItemStack, itemAmount);}
								sendPrizeWinMessage(player, prizeItemStack, itemAmount);

							}else{
								// The message wording depends on whether an earlier prize is
								// already pending; either way the new prize string replaces it.
								if(prizeLog.contains(playerUUID)){
									if(prizeLog.getString(playerUUID) != null){
										player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " Your inventory is too full! Empty it and use: /joinprize collect - " + ChatColor.RED + "(Your last prize was uncollected and has been deleted!)");
									}else{
										player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " Your inventory is too full! Empty it and use: /joinprize collect");
									}
								}else{
									player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " Your inventory is too full! Empty it and use: /joinprize collect");
								}

								// The ";" suffix is what collect cuts off with lastIndexOf before
								// parsing.
								prizeLog.set(playerUUID, prizeString + ";");
							}
						}else if(prizeString.contains("$") && !prizeString.contains("/")){
							if(economySupport){
								double moneyPrize = getMoneyPrize(prizeString);
								economy.depositPlayer(player, moneyPrize);

								if(keepLog){logMoneyPrize(player, moneyPrize);}
								sendMoneyWinMessage(player, moneyPrize);							
							}else{
								player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.RED + " Plugin failed to give money prize! Please notify the server administrator");
							}
						}else if(prizeString.contains("/")){
							// For example, "/give %player diamond 1 %CONSOLE" becomes the command
							// text "give Alex diamond 1 " with send type "CONSOLE" for a player
							// named Alex.
							String commandString = getCommandString(player, prizeString);
							String commandSendType = getCommandSendType(prizeString);

							sendCommandWinMessage(player, commandString);

							//Logging
							if(keepLog){logCommandPrize(player, commandString, commandSendType);}		

							// CONSOLE runs the command as the console. OP runs it as the player,
							// granting op for the call if needed and removing it in finally even
							// if dispatch throws. Any other type is announced and logged but runs
							// nothing.
							if(commandSendType.equalsIgnoreCase("CONSOLE")){
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commandString);
							}else if(commandSendType.equalsIgnoreCase("OP")){
								if(!player.isOp()){
									try{
										player.setOp(true);
										Bukkit.getServer().dispatchCommand(player, commandString);
									}catch(Exception e){
										e.printStackTrace();
									}finally{
										player.setOp(false);
									}
								}else{
									Bukkit.getServer().dispatchCommand(player, commandString);
								}
							}
						}
					}
					// Reached after every prize attempt whose wait has passed, including when
					// permission was missing or the money prize failed.
					timeLog.set(playerUUID, System.currentTimeMillis());
				}
			}
		}else{
			timeLog.set(playerUUID, System.currentTimeMillis());
		}
	}

	/**
	 * Replaces each "%player" with the player's name, then keeps the text from after the leading
	 * "/" up to the last "%", so any space before the send type stays.
	 */
	public String getCommandString(Player player, String prizeData){

		String playerName = player.getName();

		String prizeString = prizeData.replaceAll("%player", playerName);
		return prizeString.substring(1, prizeString.lastIndexOf("%"));
	}

	/**
	 * Appends "[Prize]: amount, MATERIAL" under the player's display name and saves right away. A
	 * new name starts its own list.
	 */
	public void logItemPrize(Player player, ItemStack item, int amountOfItem){
		String playerName = player.getDisplayName();
		String itemName = item.getType().name();
		String itemAmount = Integer.toString(amountOfItem);

		List<String> playersWonPrizes = new ArrayList<String>();

		if(prizesGivenLog.contains(playerName)){

			playersWonPrizes = prizesGivenLog.getStringList(playerName);
			playersWonPrizes.add("[Prize]: " + itemAmount + ", " + itemName);
			prizesGivenLog.set(playerName, playersWonPrizes);			
		}else{
			playersWonPrizes.add("[Prize]: " + itemAmount + ", " + itemName);
			prizesGivenLog.set(playerName, playersWonPrizes);
		}
		savePrizesGivenLog();
	}

	/**
	 * Works like logItemPrize, but records the amount with a "$" in front.
	 */
	public void logMoneyPrize(Player player, double amountOfMoney){
		String playerName = player.getDisplayName();
		String moneyAmount = Double.toString(amountOfMoney);

		List<String> playersWonPrizes = new ArrayList<String>();

		if(prizesGivenLog.contains(playerName)){

			playersWonPrizes = prizesGivenLog.getStringList(playerName);
			playersWonPrizes.add("[Prize]: $" + moneyAmount);
			prizesGivenLog.set(playerName, playersWonPrizes);			
		}else{
			playersWonPrizes.add("[Prize]: $" + moneyAmount);
			prizesGivenLog.set(playerName, playersWonPrizes);
		}
		savePrizesGivenLog();
	}

	/**
	 * Records the command and its send type in the same "/command %TYPE" shape used in the config.
	 */
	public void logCommandPrize(Player player, String command, String sender){
		String playerName = player.getDisplayName();

		List<String> playersWonPrizes = new ArrayList<String>();

		if(prizesGivenLog.contains(playerName)){

			playersWonPrizes = prizesGivenLog.getStringList(playerName);
			playersWonPrizes.add("[Prize]: /" + command + " %" + sender);
			prizesGivenLog.set(playerName, playersWonPrizes);			
		}else{
			playersWonPrizes.add("[Prize]: /" + command + " %" + sender);
			prizesGivenLog.set(playerName, playersWonPrizes);
		}
		savePrizesGivenLog();
	}

	/**
	 * Everything after the last "%". For example, "/say hi %OP" gives "OP".
	 */
	public String getCommandSendType(String prizeData){
		return prizeData.substring(prizeData.lastIndexOf("%") + 1, prizeData.length());
	}

	/**
	 * A slot counts as empty when it is null or holds AIR.
	 */
	public int getEmptySlots(Inventory inventory){
		int count = 0;

		for (ItemStack slot : inventory.getContents()) {
			if (slot == null) {
				++count;
			} else if (slot.getType() == Material.AIR) {
				++count;
			}
		}
		return count;
	}

	public void sendCommandWinMessage(Player player, String commandPrize){
		player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " You just won the /" + commandPrize + "command!");
	}

	/**
	 * Only the first enchantment matched in the order below is named in the message, even when the
	 * item has several.
	 */
	public void sendPrizeWinMessage(Player player, ItemStack item, int itemAmount){		

		Enchantment enchantment = null;
		String enchantmentString = "";

		if(item.getEnchantments().size() >= 1){
			if(item.containsEnchantment(Enchantment.ARROW_DAMAGE)){
				enchantment = Enchantment.ARROW_DAMAGE;
				enchantmentString = "Power";
			}else if(item.containsEnchantment(Enchantment.ARROW_FIRE)){
				enchantment = Enchantment.ARROW_FIRE;
				enchantmentString = "Flame";
			}else if(item.containsEnchantment(Enchantment.ARROW_INFINITE)){
				enchantment = Enchantment.ARROW_INFINITE;
				enchantmentString = "Infinity";
			}else if(item.containsEnchantment(Enchantment.ARROW_KNOCKBACK)){
				enchantment = Enchantment.ARROW_KNOCKBACK;
				enchantmentString = "Punch";
			}else if(item.containsEnchantment(Enchantment.DAMAGE_ALL)){
				enchantment = Enchantment.DAMAGE_ALL;
				enchantmentString = "Sharpness";
			}else if(item.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)){
				enchantment = Enchantment.DAMAGE_ARTHROPODS;
				enchantmentString = "Bane of Arthropods";
			}else if(item.containsEnchantment(Enchantment.DAMAGE_UNDEAD)){
				enchantment = Enchantment.DAMAGE_UNDEAD;
				enchantmentString = "Smite";
			}else if(item.containsEnchantment(Enchantment.DEPTH_STRIDER)){
				enchantment = Enchantment.DEPTH_STRIDER;
				enchantmentString = "Depth Strider";
			}else if(item.containsEnchantment(Enchantment.DIG_SPEED)){
				enchantment = Enchantment.DIG_SPEED;
				enchantmentString = "Efficiency";
			}else if(item.containsEnchantment(Enchantment.DURABILITY)){
				enchantment = Enchantment.DURABILITY;
				enchantmentString = "Unbreaking";
			}else if(item.containsEnchantment(Enchantment.FIRE_ASPECT)){
				enchantment = Enchantment.FIRE_ASPECT;
				enchantmentString = "Fire Aspect";
			}else if(item.containsEnchantment(Enchantment.KNOCKBACK)){
				enchantment = Enchantment.KNOCKBACK;
				enchantmentString = "Knockback";
			}else if(item.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)){
				enchantment = Enchantment.LOOT_BONUS_BLOCKS;
				enchantmentString = "Fortune";
			}else if(item.containsEnchantment(Enchantment.LOOT_BONUS_MOBS)){
				enchantment = Enchantment.LOOT_BONUS_MOBS;
				enchantmentString = "Looting";
			}else if(item.containsEnchantment(Enchantment.LUCK)){
				enchantment = Enchantment.LUCK;
				enchantmentString = "Luck of the Sea";
			}else if(item.containsEnchantment(Enchantment.LURE)){
				enchantment = Enchantment.LURE;
				enchantmentString = "Lure";
			}else if(item.containsEnchantment(Enchantment.OXYGEN)){
				enchantment = Enchantment.OXYGEN;
				enchantmentString = "Respiration";
			}else if(item.containsEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL)){
				enchantment = Enchantment.PROTECTION_ENVIRONMENTAL;
				enchantmentString = "Protection";
			}else if(item.containsEnchantment(Enchantment.PROTECTION_EXPLOSIONS)){
				enchantment = Enchantment.PROTECTION_EXPLOSIONS;
				enchantmentString = "Blast Protection";
			}else if(item.containsEnchantment(Enchantment.PROTECTION_FALL)){
				enchantment = Enchantment.PROTECTION_FALL;
				enchantmentString = "Feather Falling";
			}else if(item.containsEnchantment(Enchantment.PROTECTION_FIRE)){
				enchantment = Enchantment.PROTECTION_FIRE;
				enchantmentString = "Fire Protection";
			}else if(item.containsEnchantment(Enchantment.PROTECTION_PROJECTILE)){
				enchantment = Enchantment.PROTECTION_PROJECTILE;
				enchantmentString = "Projectile Protection";
			}else if(item.containsEnchantment(Enchantment.SILK_TOUCH)){
				enchantment = Enchantment.SILK_TOUCH;
				enchantmentString = "Silk Touch";
			}else if(item.containsEnchantment(Enchantment.THORNS)){
				enchantment = Enchantment.THORNS;
				enchantmentString = "Thorns";
			}else if(item.containsEnchantment(Enchantment.WATER_WORKER)){
				enchantment = Enchantment.WATER_WORKER;
				enchantmentString = "Aqua Affinity";
			}

			int enchantmentLevel = item.getEnchantmentLevel(enchantment);

			//Send player win message
			player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " You just won " + itemAmount + " " + (item.getType().toString().toLowerCase()) + " with a level " + enchantmentLevel + " " + enchantmentString + " enchantment");
		}else{
			//Send player win message
			player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " You just won " + itemAmount + " " + (item.getType().toString().toLowerCase()) + "!");
		}
	}

	public void sendMoneyWinMessage(Player player, double amount){
		player.sendMessage(ChatColor.DARK_RED + "[JoinPrize]" + ChatColor.WHITE + " You just won $" + amount + "!");
	}

	/**
	 * Parses all text after the first "$" as a double. For example, "$250.5" gives 250.5.
	 */
	public double getMoneyPrize(String prizeData){

		return Double.parseDouble(prizeData.substring(prizeData.indexOf("$") + 1, prizeData.length()));
	}

	/**
	 * When the entry has a ":", it reads amount, material, enchantment and level. For example,
	 * "1,DIAMOND_SWORD:DAMAGE_ALL=5" gives one sword with level 5 of DAMAGE_ALL.
	 * addUnsafeEnchantment accepts levels beyond the normal maximum. Names are upper-cased before
	 * lookup.
	 */
	public ItemStack prizeItem(String prizeData){
		ItemStack item = null;

		if(prizeData.contains(":")){
			int numOfItems = Integer.parseInt(prizeData.substring(0, prizeData.lastIndexOf(",")));
			String itemName = prizeData.substring(prizeData.lastIndexOf(",")+1, prizeData.lastIndexOf(":")).toUpperCase();
			String enchantment = prizeData.substring(prizeData.lastIndexOf(":")+1, prizeData.lastIndexOf("=")).toUpperCase();
			int enchantmentLevel = Integer.parseInt(prizeData.substring(prizeData.lastIndexOf("=")+1, prizeData.length()));

			item = new ItemStack(Material.getMaterial(itemName), numOfItems);
			item.addUnsafeEnchantment(Enchantment.getByName(enchantment), enchantmentLevel);
		}

		if(!prizeData.contains(":")){
			int numOfItems = Integer.parseInt(prizeData.substring(0, prizeData.lastIndexOf(",")));
			String itemName = prizeData.substring(prizeData.lastIndexOf(",")+1, prizeData.length()).toUpperCase();

			item = new ItemStack(Material.getMaterial(itemName), numOfItems);
		}

		if(prizeData == ""){
			item = new ItemStack(Material.AIR, 1);
		}

		return item;
	}

	/**
	 * Each entry has the same chance of being chosen.
	 */
	public String getPrize(){

		int indexInt = getRandomNumberFrom(0, this.prizeList.size()-1);
		return this.prizeList.get(indexInt);
	}

	/**
	 * The bound passed to nextInt is max + 1 - min, so both ends are included. For example, 0 and
	 * 4 give nextInt(5), which returns 0 to 4. An empty prize list makes max -1 and the bound 0,
	 * and nextInt then throws IllegalArgumentException.
	 */
	public static int getRandomNumberFrom(int min, int max) {
		Random random = new Random();
		return random.nextInt((max + 1) - min) + min;
	}	

	/**
	 * Removes every top-level key and saves. Prizes parked but not yet collected are lost.
	 */
	public void clearPrizeLog(Player player){

		for(String key : prizeLog.getKeys(false)){
			prizeLog.set(key, null);
		}
		savePrizeLog();
		player.sendMessage(ChatColor.GREEN + "Player Prize Log Successfully Cleared!");
	}

	/**
	 * After this, every player's next join counts as a first join: it stamps a time and gives no
	 * prize.
	 */
	public void clearTimeLog(Player player){

		for(String key : timeLog.getKeys(false)){
			timeLog.set(key, null);
		}
		saveTimeLog();
		player.sendMessage(ChatColor.GREEN + "Player Time Log Successfully Cleared!");
	}	

	/**
	 * Recomputes the interval and prize list the same way onEnable does; KeepLog keeps the value
	 * read at enable.
	 */
	public void reloadConfigFile(Player player){

		this.reloadConfig();

		timeBetweenPrize = this.getConfig().getLong("Days") * dayRatio;
		timeBetweenPrize += this.getConfig().getLong("Hours") * hourRatio;
		timeBetweenPrize += this.getConfig().getLong("Minutes") * minuteRatio;
		timeBetweenPrize += this.getConfig().getLong("Seconds") * secondRatio;

		prizeList = this.getConfig().getStringList("PrizeList");
		player.sendMessage(ChatColor.GREEN + "Config File Successfully Reloaded");
	}

	/**
	 * Writes the whole prize log. Any exception from the write is caught here, so callers carry on
	 * either way.
	 */
	public void savePrizeLog(){
		try{
			prizeLog.save(prizeLogFile);
		}catch(Exception e){

		}
	}

	public void savePrizesGivenLog(){
		try{
			prizesGivenLog.save(prizesGivenLogFile);
		}catch(Exception e){

		}
	}

	public void saveTimeLog(){
		try{
			timeLog.save(timeLogFile);
		}catch(Exception e){

		}
	}	

}
