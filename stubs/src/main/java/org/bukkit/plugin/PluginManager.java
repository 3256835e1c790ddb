// Stand-in for the Bukkit API's PluginManager: the loaded plug-ins and the listeners that take events.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Server server;
	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	public PluginManager(Server server, File pluginsFolder){
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	/** Loads the plug-in in a jar or folder through its plugin.yml; it is enabled later. */
	public Plugin loadPlugin(File file) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(server, file, pluginsFolder);
		plugins.put(plugin.getDescription().getName(), plugin);
		return plugin;
	}

	/** Null when no plug-in of that name is loaded. */
	public Plugin getPlugin(String name){
		return plugins.get(name);
	}

	/** In the order they were loaded. */
	public Collection<JavaPlugin> getPlugins(){
		return plugins.values();
	}

	public void registerEvents(Listener listener, Plugin plugin){
		listeners.add(listener);
	}

	/** Hands the event to every registered @EventHandler method that takes its type. */
	public void callEvent(Object event) throws Exception {
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)){
					// A handler's exception is thrown on, wrapped; Bukkit's logs it and goes on.
					method.invoke(listener, event);
				}
			}
		}
	}
}
