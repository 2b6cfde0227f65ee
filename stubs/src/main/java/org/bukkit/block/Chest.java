// Stand-in of the Bukkit API.
package org.bukkit.block;

import org.bukkit.inventory.*;

public class Chest extends BlockState implements InventoryHolder {

    Chest(Block block) { super(block); }
    @Override public Inventory getInventory() { return block.inventory; }
}
