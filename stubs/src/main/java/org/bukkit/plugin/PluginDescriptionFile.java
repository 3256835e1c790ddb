// Stand-in for the Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml, read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream){
		// Missing keys give null; Bukkit's throws InvalidDescriptionException.
		values = new Yaml().load(stream);
	}

	public String getName(){
		return (String) values.get("name");
	}

	public String getMain(){
		return (String) values.get("main");
	}

	public String getVersion(){
		return String.valueOf(values.get("version"));
	}

	/** Each command's name with its keys, such as usage. */
	public Map<String, Map<String, Object>> getCommands(){
		return section("commands");
	}

	/** Each permission's name with its keys, such as default. */
	public Map<String, Map<String, Object>> getPermissions(){
		return section("permissions");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> section(String key){
		return (Map<String, Map<String, Object>>) values.getOrDefault(key, Collections.emptyMap());
	}
}
