// Stand-in of the Bukkit API.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Block {

    private final Location location;
    private Material type = Material.AIR;
    Inventory inventory;
    PersistentDataContainer data = new PersistentDataContainer();

    public Block(Location location) { this.location = location; }
    public Location getLocation() { return location; }
    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        inventory = type == Material.CHEST ? new Inventory(27, this) : type == Material.HOPPER ? new Inventory(5, this) : null;
        data = new PersistentDataContainer();
    }

    /**
     * Only CHEST and HOPPER get their own states; Bukkit has many.
     */
    public BlockState getState() {
        return type == Material.CHEST ? new Chest(this) : type == Material.HOPPER ? new Hopper(this) : new BlockState(this);
    }
}
