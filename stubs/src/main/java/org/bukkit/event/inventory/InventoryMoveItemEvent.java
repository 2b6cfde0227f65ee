// Stand-in of the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryMoveItemEvent extends Event {

    private final Inventory source;
    private final ItemStack item;
    private final Inventory destination;

    public InventoryMoveItemEvent(Inventory source, ItemStack item, Inventory destination) {
        this.source = source;
        this.item = item;
        this.destination = destination;
    }

    public Inventory getSource() { return source; }
    /**
     * Returns the stack itself, where Bukkit returns a copy.
     */
    public ItemStack getItem() { return item; }
    public Inventory getDestination() { return destination; }

    // The stand-in's hoppers only push.
    public Inventory getInitiator() { return source; }
}
