// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    static Server server;

    private Bukkit() {}

    public static Collection<Player> getOnlinePlayers() { return List.copyOf(server.players.values()); }
    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
    public static ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }
    /**
     * Case-sensitive here; Bukkit ignores case for the exact name.
     */
    public static Player getPlayerExact(String name) { return server.players.get(name); }
}
