// Stand-in of the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public record RegisteredServiceProvider<T>(Class<T> service, T provider, ServicePriority priority) {

    public T getProvider() { return provider; }
}
