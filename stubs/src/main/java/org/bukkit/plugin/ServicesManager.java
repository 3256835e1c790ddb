// Stand-in for the Bukkit API's ServicesManager: one provider a service, as plug-ins register them.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

	private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider, Plugin plugin){
		// Replaces any earlier provider; Bukkit's keeps every one.
		registrations.put(service, new RegisteredServiceProvider<T>(provider));
	}

	/** Null when no plug-in has registered the service. */
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
		return (RegisteredServiceProvider<T>) registrations.get(service);
	}
}
