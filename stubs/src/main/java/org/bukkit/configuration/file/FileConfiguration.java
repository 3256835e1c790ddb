// Stand-in for the Bukkit API's FileConfiguration: top-level keys and their values, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public boolean contains(String path){
		return values.containsKey(path);
	}

	/** Null when the key is missing. */
	public String getString(String path){
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	/** 0 when the key is missing or holds no number. */
	public long getLong(String path){
		return getLong(path, 0);
	}

	/** The default when the key is missing or holds no number. */
	public long getLong(String path, long def){
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	/** False when the key is missing. */
	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(values.get(path));
	}

	/** A new list, empty when the key is missing or holds no list. */
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object value = values.get(path);
		if(value instanceof List){
			for(Object item : (List<?>) value){
				// Adds every item; Bukkit's skips any that is not a string or primitive.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	/** A null value removes the key. */
	public void set(String path, Object value){
		if(value == null){
			values.remove(path);
		}else{
			values.put(path, value);
		}
	}

	/** The top-level keys, as a copy that may be read while keys are set. */
	public Set<String> getKeys(boolean deep){
		// deep is ignored and dotted keys do not nest, unlike Bukkit's sections.
		return new LinkedHashSet<String>(values.keySet());
	}

	public abstract String saveToString();

	/** Writes the file, and any folder that it lacks. */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString());
	}
}
