// Stand-in for the Bukkit API's JavaPlugin: a plug-in's server, plugin.yml, data folder, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	// What load hands the plug-in that it creates, so that its fields can call getDataFolder.
	private static Server loadingServer;
	private static PluginDescriptionFile loadingDescription;
	private static File loadingDataFolder;
	private static URLClassLoader loadingClassLoader;

	private final Server server = loadingServer;
	private final PluginDescriptionFile description = loadingDescription;
	private final File dataFolder = loadingDataFolder;
	private final URLClassLoader classLoader = loadingClassLoader;
	private final Logger logger = Logger.getLogger(description.getName());
	private FileConfiguration config;

	/**
	 * Creates the main class that the plugin.yml in the jar or folder names, with
	 * pluginsFolder/name as its data folder.
	 */
	public static JavaPlugin load(Server server, File file, File pluginsFolder) throws Exception {
		URLClassLoader classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
		URL pluginYml = classLoader.findResource("plugin.yml");
		if(pluginYml == null){
			throw new FileNotFoundException(file + " holds no plugin.yml");
		}
		try(InputStream stream = pluginYml.openStream()){
			loadingDescription = new PluginDescriptionFile(stream);
		}
		loadingServer = server;
		loadingDataFolder = new File(pluginsFolder, loadingDescription.getName());
		loadingClassLoader = classLoader;
		return (JavaPlugin) classLoader.loadClass(loadingDescription.getMain()).getDeclaredConstructor().newInstance();
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	/** False sends the sender the command's usage. */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		return false;
	}

	public Server getServer(){
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription(){
		return description;
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public Logger getLogger(){
		return logger;
	}

	/** config.yml in the data folder, read on first use and by reloadConfig. */
	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		// Bukkit also sets the jar's config.yml as defaults, but this stub reads only the data
		// folder's file.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	/** Copies the plug-in's own config.yml into the data folder, unless one is there. */
	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(file.exists()){
			return;
		}
		dataFolder.mkdirs();
		// A jar without config.yml fails here with NullPointerException, where Bukkit throws
		// IllegalArgumentException.
		try(InputStream stream = classLoader.findResource("config.yml").openStream()){
			Files.copy(stream, file.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
