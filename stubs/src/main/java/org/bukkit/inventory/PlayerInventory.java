// Stand-in of the Bukkit API.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() { super(36, null); }
}
