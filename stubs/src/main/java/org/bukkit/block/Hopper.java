// Stand-in of the Bukkit API.
package org.bukkit.block;

import org.bukkit.inventory.*;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Lacks getSnapshotInventory, which Bukkit's Hopper has.
 */
public class Hopper extends BlockState implements InventoryHolder {

    Hopper(Block block) { super(block); }
    @Override public Inventory getInventory() { return block.inventory; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
