// Stand-in of the Bukkit API.
package org.bukkit.plugin;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class ServicesManager {

    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    public <T> void register(Class<T> service, T provider, JavaPlugin plugin, ServicePriority priority) {
        // The plug-in is not kept; Bukkit drops a disabled plug-in's services, and this stub
        // cannot.
        providers.add(new RegisteredServiceProvider<>(service, provider, priority));
    }

    /** The highest priority wins; of equal ones, the first registered. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.stream().filter(r -> r.service() == service)
                .max(Comparator.comparing(RegisteredServiceProvider::priority)).orElse(null);
    }

    public void unregister(Class<?> service, Object provider) {
        providers.removeIf(r -> r.service() == service && r.provider() == provider);
    }
}
