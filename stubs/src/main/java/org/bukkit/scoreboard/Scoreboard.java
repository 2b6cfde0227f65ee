// Stand-in of the Bukkit API.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    /** Refuses a name already registered on this board. */
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        // Criteria is ignored here; Bukkit stores it on the objective.
        Objective objective = new Objective(displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }
}
