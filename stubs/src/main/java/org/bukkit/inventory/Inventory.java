// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class Inventory {

    private final ItemStack[] slots;
    private final Block block;

    public Inventory(int size, Block block) {
        this.slots = new ItemStack[size];
        this.block = block;
    }

    public InventoryHolder getHolder() { return block == null ? null : (InventoryHolder) block.getState(); }
    public ItemStack getItem(int slot) { return slots[slot]; }
    /**
     * Keeps the given object, so later changes to it show in the slot; Bukkit stores a copy.
     */
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    public ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) copy[i] = slots[i] == null ? null : slots[i].clone();
        return copy;
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < slots.length; i++) slots[i] = contents[i];
    }

    public int first(Material material) {
        for (int i = 0; i < slots.length; i++) if (slots[i] != null && slots[i].getType() == material) return i;
        return -1;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) return i;
        return -1;
    }

    /** Tops up stacks of the same item, then fills empty slots, 64 a slot; hands back what does not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> rest = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < slots.length && amount > 0; s++) {
                    if (pass == 0 ? !items[i].isSimilar(slots[s]) : slots[s] != null) continue;
                    if (slots[s] == null) {
                        slots[s] = items[i].clone();
                        slots[s].setAmount(0);
                    }
                    // Caps every slot at 64, where Bukkit uses each item's own maximum stack size.
                    int moved = Math.min(amount, 64 - slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack left = items[i].clone();
                left.setAmount(amount);
                rest.put(i, left);
            }
        }
        return rest;
    }
}
