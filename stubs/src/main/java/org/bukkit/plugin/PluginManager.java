// Stand-in of the Bukkit API and of the server's plug-in loader.
package org.bukkit.plugin;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final Server server;
    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /** Reads plugin.yml through the loader, as the server reads it from the plug-in's jar. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                    .getDeclaredConstructor().newInstance();
            Map<String, PluginCommand> commands = new HashMap<>();
            ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, entry) ->
                    commands.put(name, new PluginCommand(name, (String) entry.getOrDefault("usage", ""))));
            return addPlugin(plugin, (String) description.get("name"), commands);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in", e);
        }
    }

    public JavaPlugin addPlugin(JavaPlugin plugin, String name, Map<String, PluginCommand> commands) {
        plugin.init(server, name, new File(pluginsFolder, name), commands);
        plugins.put(name, plugin);
        return plugin;
    }

    public Collection<JavaPlugin> getPlugins() { return List.copyOf(plugins.values()); }
    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public void enablePlugin(JavaPlugin plugin) { plugin.setEnabled(true); }
    public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }
    /**
     * The plug-in argument is ignored, so listeners stay registered after it is disabled, unlike
     * Bukkit, which drops a disabled plug-in's listeners.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /** Calls each @EventHandler method whose parameter takes the event; true when the event ends cancelled. */
    public boolean callEvent(Event event) {
        for (Listener listener : listeners) {
            // Handlers run in registration order and then getMethods order, with no priorities,
            // and only public methods are seen, unlike Bukkit.
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event.isCancelled();
    }
}
