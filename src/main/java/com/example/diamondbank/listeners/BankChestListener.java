package com.example.diamondbank.listeners;

import com.example.diamondbank.BankManager;
import com.example.diamondbank.DiamondBankPlugin;
import com.example.diamondbank.ScoreboardHandler;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class BankChestListener implements Listener {

    private final DiamondBankPlugin plugin;
    private final BankManager bankManager;
    private final ScoreboardHandler scoreboardHandler;

    private final NamespacedKey bankChestKey;
    private final NamespacedKey hopperOwnerKey;

    public BankChestListener(
            DiamondBankPlugin plugin,
            BankManager bankManager,
            ScoreboardHandler scoreboardHandler
    ) {
        this.plugin = plugin;
        this.bankManager = bankManager;
        this.scoreboardHandler = scoreboardHandler;
        this.bankChestKey = plugin.getBankChestKey();
        this.hopperOwnerKey = plugin.getHopperOwnerKey();
    }

    /**
     * When a player places a block:
     * - If it's a chest and held item is marked as "Bank Chest", register it as a bank chest.
     * - If it's a hopper, tag it with the placing player's UUID so hopper-based deposits
     *   can be attributed to that player.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        Player player = event.getPlayer();

        if (block.getType() == Material.CHEST) {
            ItemStack hand = event.getItemInHand();
            if (hand != null && hand.getType() == Material.CHEST) {
                ItemMeta meta = hand.getItemMeta();
                if (meta != null) {
                    PersistentDataContainer pdc = meta.getPersistentDataContainer();
                    // Only the marker's presence is checked. Its byte value is ignored.
                    if (pdc.has(bankChestKey, PersistentDataType.BYTE) && block.getState() instanceof Chest) {
                        bankManager.addBankChest(block.getLocation());
                        player.sendMessage(ChatColor.GREEN + "This chest is now a Bank Chest. Everyone deposits here.");
                    }
                }
            }
        }

        if (block.getType() == Material.HOPPER) {
            BlockState state = block.getState();
            if (state instanceof Hopper hopper) {
                PersistentDataContainer pdc = hopper.getPersistentDataContainer();
                pdc.set(hopperOwnerKey, PersistentDataType.STRING, player.getUniqueId().toString());
                // The BlockState is a snapshot, so update() is what writes the owner tag onto the
                // placed hopper.
                hopper.update();
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        BlockState state = block.getState();
        if (state instanceof Chest) {
            Location loc = block.getLocation();
            if (bankManager.isBankChest(loc)) {
                // Only players with the admin permission may break a bank chest
                if (!event.getPlayer().hasPermission("diamondbank.admin")) {
                    // Cancelling leaves both the block and its bank registration in place.
                    event.setCancelled(true);
                    event.getPlayer().sendMessage(ChatColor.RED + "You cannot break a Bank Chest.");
                } else {
                    // The registration is dropped here, and the break itself goes ahead normally.
                    bankManager.removeBankChest(loc);
                    event.getPlayer().sendMessage(ChatColor.YELLOW + "Bank Chest removed.");
                }
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Applied on every join, so each session gets the scoreboard again.
        scoreboardHandler.applyToPlayer(event.getPlayer());
    }

    /**
     * Handle direct player manual deposits:
     * - Player shift-clicks currency from their inventory into a bank chest.
     * - Player moves contents of cursor (e.g., diamonds/blocks) into an open bank chest.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory top = event.getView().getTopInventory();
        InventoryHolder holder = top.getHolder();
        if (!(holder instanceof Chest chest)) return;

        Location loc = chest.getLocation();
        // Chests that are not registered keep vanilla click behaviour.
        if (!bankManager.isBankChest(loc)) return;

        // If it's a bank chest, apply custom behavior.
        Inventory clickedInv = event.getClickedInventory();
        // Clicks outside the window have no clicked inventory.
        if (clickedInv == null) return;

        // --- Case 1: Shift-click from player's own inventory INTO bank chest ---
        if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY &&
                clickedInv instanceof PlayerInventory) {

            ItemStack current = event.getCurrentItem();
            if (current != null && current.getAmount() > 0) {
                Material m = current.getType();
                Material itemMat = plugin.getCurrencyItem();
                Material blockMat = plugin.getCurrencyBlock();
                int mult = plugin.getCurrencyBlockMultiplier();

                if (m == itemMat || (blockMat != null && m == blockMat)) {
                    int amountUnits = (m == itemMat) ? current.getAmount()
                            : current.getAmount() * mult;

                    bankManager.deposit(player.getUniqueId(), amountUnits);
                    // Clearing the slot consumes the whole stack, and cancelling stops vanilla
                    // from also moving it into the chest.
                    event.setCurrentItem(null);
                    event.setCancelled(true); // Prevent normal item move
                    player.sendMessage(ChatColor.GREEN + "Deposited " + amountUnits +
                            " " + plugin.getCurrencyNamePlural() + " into your bank account.");
                    // Returning here keeps the cursor case below from also running for this click.
                    return;
                }
            }
        }

        // --- Case 2: Player places item into bank chest via top inventory click ---
        if (clickedInv.equals(top)) {
            // Compare with cursor item: if it's currency, deposit instead of storing physically
            ItemStack cursor = event.getCursor();
            // Any click in the chest's own slots while holding currency deposits the entire cursor
            // stack, whatever the click type.
            if (cursor != null && cursor.getAmount() > 0) {
                Material m = cursor.getType();
                Material itemMat = plugin.getCurrencyItem();
                Material blockMat = plugin.getCurrencyBlock();
                int mult = plugin.getCurrencyBlockMultiplier();

                if (m == itemMat || (blockMat != null && m == blockMat)) {
                    int amountUnits = (m == itemMat) ? cursor.getAmount()
                            : cursor.getAmount() * mult;

                    bankManager.deposit(player.getUniqueId(), amountUnits);
                    // The cursor is emptied and the click cancelled, so nothing is stored in the
                    // chest itself.
                    event.setCursor(null);
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.GREEN + "Deposited " + amountUnits +
                            " " + plugin.getCurrencyNamePlural() + " into your bank account.");
                }
            }
        }
    }

    /**
     * Handle hopper deposits into bank chests.
     * - If a hopper moves currency into a bank chest, interpret that as a deposit.
     * - We need to determine which player to credit: we use the hopper's "owner" tag if present,
     *   otherwise try to guess nearby player (best-effort).
     */
    @EventHandler
    public void onInventoryMoveItem(InventoryMoveItemEvent event) {
        Inventory destination = event.getDestination();
        InventoryHolder destHolder = destination.getHolder();
        if (!(destHolder instanceof Chest chest)) return;

        Location chestLoc = chest.getLocation();
        if (!bankManager.isBankChest(chestLoc)) return;

        ItemStack item = event.getItem();
        if (item == null || item.getAmount() <= 0) return;

        Material itemMat = plugin.getCurrencyItem();
        Material blockMat = plugin.getCurrencyBlock();
        int mult = plugin.getCurrencyBlockMultiplier();

        Material type = item.getType();
        // A null currency block means only the currency item is treated as a deposit.
        if (type != itemMat && (blockMat == null || type != blockMat)) return;

        // Blocks are converted at the configured multiplier. For example, 3 blocks at a multiplier
        // of 9 credit 27 units.
        int amountUnits = (type == itemMat) ? item.getAmount() : item.getAmount() * mult;

        // Try to identify owner of the hopper
        UUID depositor = null;
        Inventory initiator = event.getInitiator(); // the hopper inventory
        InventoryHolder initHolder = initiator.getHolder();
        // The owner tag is read only when the move was started by a hopper. Any other initiator
        // goes straight to the nearest-player search.
        if (initHolder instanceof Hopper hopper) {
            PersistentDataContainer pdc = hopper.getPersistentDataContainer();
            if (pdc.has(hopperOwnerKey, PersistentDataType.STRING)) {
                String uuidStr = pdc.get(hopperOwnerKey, PersistentDataType.STRING);
                try {
                    // A tag that is not a valid UUID leaves depositor null, so the nearest-player
                    // search below runs instead.
                    depositor = UUID.fromString(uuidStr);
                } catch (IllegalArgumentException ignored) { }
            }
        }

        // If hopper has no owner, attempt: nearest player within 16 blocks
        if (depositor == null) {
            Player nearest = null;
            double minDist = Double.MAX_VALUE;
            if (chestLoc.getWorld() != null) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // Location.distance throws across worlds, so players in other worlds must be
                    // skipped before measuring.
                    if (!p.getWorld().equals(chestLoc.getWorld())) continue;
                    double d = p.getLocation().distance(chestLoc);
                    // Only players within 16 blocks count, and the closest one wins. A tie keeps
                    // whoever came first in the online list.
                    if (d <= 16.0 && d < minDist) {
                        minDist = d;
                        nearest = p;
                    }
                }
            }
            if (nearest != null) {
                depositor = nearest.getUniqueId();
            }
        }

        // With neither an owner tag nor a player nearby, nobody is credited and the currency lands
        // in the chest as ordinary items.
        if (depositor == null) {
            // No one to credit: let the item move normally
            return;
        }

        // Credit the depositor
        bankManager.deposit(depositor, amountUnits);

        // Take the items out of the source inventory and cancel the move,
        // so the deposited currency only exists as account balance.
        removeCurrencyFromInventory(event.getSource(), type, item.getAmount());
        // Cancelling keeps the moved stack out of the chest. The currency was already credited and
        // taken from the source above.
        event.setCancelled(true);
    }

    /**
     * Walks the slots in order and takes up to amountToRemove of the given material, emptying
     * whole stacks first and trimming the last one. For example, slots holding 40 and 30 with 50
     * to remove end as empty and 20. If fewer are present, all of them are removed.
     */
    private void removeCurrencyFromInventory(Inventory source, Material material, int amountToRemove) {
        int remaining = amountToRemove;
        ItemStack[] contents = source.getContents();
        for (int i = 0; i < contents.length && remaining > 0; i++) {
            ItemStack stack = contents[i];
            if (stack == null || stack.getType() != material) continue;
            int stackAmount = stack.getAmount();
            if (stackAmount <= remaining) {
                remaining -= stackAmount;
                contents[i] = null;
            } else {
                stack.setAmount(stackAmount - remaining);
                remaining = 0;
            }
        }
        // getContents returns a copy, so the edited array must be written back for the removal to
        // take effect.
        source.setContents(contents);
    }
}
