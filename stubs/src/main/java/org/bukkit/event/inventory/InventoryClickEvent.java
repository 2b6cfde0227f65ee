// Stand-in of the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, InventoryAction action) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.action = action;
    }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public InventoryView getView() { return view; }
    public Inventory getClickedInventory() { return clicked; }
    public InventoryAction getAction() { return action; }
    /**
     * Reads the clicked inventory directly, where Bukkit looks the item up through the view's raw
     * slot.
     */
    public ItemStack getCurrentItem() { return clicked.getItem(slot); }
    public void setCurrentItem(ItemStack item) { clicked.setItem(slot, item); }
    public ItemStack getCursor() { return view.getCursor(); }
    public void setCursor(ItemStack item) { view.setCursor(item); }
}
