// Stand-in of the Bukkit API.
package org.bukkit.command;

/**
 * No getName here, unlike Bukkit's Command.
 */
public class Command {

    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getUsage() { return usage; }
}
