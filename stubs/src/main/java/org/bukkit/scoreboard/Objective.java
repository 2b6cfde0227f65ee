// Stand-in of the Bukkit API.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {

    private final String displayName;
    private final Map<String, Score> scores = new HashMap<>();
    private DisplaySlot displaySlot;

    Objective(String displayName) { this.displayName = displayName; }
    public String getDisplayName() { return displayName; }
    public DisplaySlot getDisplaySlot() { return displaySlot; }
    /**
     * Another objective keeps the slot too; Bukkit would clear it.
     */
    public void setDisplaySlot(DisplaySlot displaySlot) { this.displaySlot = displaySlot; }
    public Score getScore(String entry) { return scores.computeIfAbsent(entry, e -> new Score()); }
}
