// Stand-in of the game server: the world "world", the players online, the plug-ins and their commands.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    final World world = new World("world");
    final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager;
    private final ServicesManager servicesManager = new ServicesManager();

    public final List<String> consoleMessages = new ArrayList<>();

    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleMessages.add(message);
            System.out.println("[console] " + ChatColor.stripColor(message));
        }

        @Override public boolean hasPermission(String permission) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };

    public Server(File pluginsFolder) {
        pluginManager = new PluginManager(this, pluginsFolder);
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }

    /** Enables Vault, unless left out, then the plug-in whose plugin.yml the loader holds. */
    public JavaPlugin start(ClassLoader loader, boolean withVault) {
        if (withVault) pluginManager.enablePlugin(pluginManager.addPlugin(new JavaPlugin(), "Vault", Map.of()));
        JavaPlugin plugin = pluginManager.loadPlugin(loader);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public void stop() {
        pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
    }

    public void join(String name, boolean op) {
        Player player = new Player(name, op, new Location(world, 0, 64, 0));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** An executor that returns false gets the sender the command's usage. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        if (!command(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command(words[0]).getUsage().replace("<command>", words[0]));
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return command(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.getCommand(label) != null) return plugin.getCommand(label);
        }
        // An unknown label throws here, whereas Bukkit's dispatchCommand sends an "Unknown
        // command" message and returns false.
        throw new IllegalArgumentException("Unknown command: /" + label);
    }
}
