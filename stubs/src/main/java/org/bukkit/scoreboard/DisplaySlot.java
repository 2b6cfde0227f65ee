// Stand-in of the Bukkit API.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    PLAYER_LIST, BELOW_NAME
}
