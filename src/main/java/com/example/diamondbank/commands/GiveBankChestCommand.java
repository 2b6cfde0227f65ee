package com.example.diamondbank.commands;

import com.example.diamondbank.BankManager;
import com.example.diamondbank.DiamondBankPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * /givebankchest [player]: gives the named online player, or the sender, one Bank Chest item.
 */
public class GiveBankChestCommand implements CommandExecutor {

    private final DiamondBankPlugin plugin;

    public GiveBankChestCommand(DiamondBankPlugin plugin, BankManager bankManager) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("diamondbank.admin")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to give Bank Chests.");
            return true;
        }

        Player target;
        if (args.length > 0) {
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online.");
                return true;
            }
        } else if (sender instanceof Player player) {
            target = player;
        } else {
            // The console has no inventory, so it must name who gets the chest.
            sender.sendMessage(ChatColor.RED + "Name the player who gets the Bank Chest.");
            return true;
        }

        ItemStack chest = new ItemStack(Material.CHEST, 1);
        ItemMeta meta = chest.getItemMeta();
        meta.setDisplayName("Bank Chest");
        // The marker, not the name, is what BankChestListener.onBlockPlace looks for, so a renamed
        // plain chest never becomes a bank chest.
        meta.getPersistentDataContainer().set(plugin.getBankChestKey(), PersistentDataType.BYTE, (byte) 1);
        chest.setItemMeta(meta);
        target.getInventory().addItem(chest);

        target.sendMessage(ChatColor.GREEN + "You received a Bank Chest.");
        if (target != sender) {
            sender.sendMessage(ChatColor.GREEN + "Gave a Bank Chest to " + target.getName() + ".");
        }
        return true;
    }
}
