// Stand-in for the Bukkit API's YamlConfiguration: a FileConfiguration read and written as YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An empty configuration when the file is missing or empty. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration configuration = new YamlConfiguration();
		if(file.isFile()){
			try(Reader reader = Files.newBufferedReader(file.toPath())){
				// Bad YAML throws here; Bukkit's logs it and returns an empty configuration.
				Object loaded = new Yaml().load(reader);
				if(loaded instanceof Map){
					configuration.values.putAll((Map<String, Object>) loaded);
				}
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return configuration;
	}

	@Override
	public String saveToString(){
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}
}
