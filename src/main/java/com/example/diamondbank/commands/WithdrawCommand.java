/*
 * Pays out part of a player's balance as currency items. The amount is parsed, taken from
 * BankManager first and then added to the inventory; whatever does not fit is deposited back, so
 * the player is charged only for the items actually handed over.
 */
package com.example.diamondbank.commands;

import com.example.diamondbank.BankManager;
import com.example.diamondbank.DiamondBankPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WithdrawCommand implements CommandExecutor {

    private final BankManager bankManager;

    public WithdrawCommand(BankManager bankManager) {
        this.bankManager = bankManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can withdraw.");
            return true;
        }
        // No argument or more than one returns false, so the server sends the command's usage.
        if (args.length != 1) return false;

        // A text that does not parse leaves the amount at 0, so "x", "0" and negative numbers all
        // get the same message.
        int amount = 0;
        try {
            amount = Integer.parseInt(args[0]);
        } catch (NumberFormatException ignored) { }
        if (amount <= 0) {
            player.sendMessage(ChatColor.RED + "The amount must be a whole number above 0.");
            return true;
        }

        DiamondBankPlugin plugin = DiamondBankPlugin.getInstance();
        // The balance is charged before any item is given, so a refused withdrawal hands out
        // nothing.
        if (!bankManager.withdraw(player.getUniqueId(), amount)) {
            player.sendMessage(ChatColor.RED + "Your balance is too small to withdraw " + amount + " "
                    + plugin.getCurrencyNamePlural() + ".");
            return true;
        }

        // What the inventory cannot hold goes back onto the balance.
        int notPaid = 0;
        // addItem returns what it could not place. With a full inventory a withdrawal of 18 comes
        // back whole, 18 is deposited again and the message reads "Withdrew 0 Diamonds.".
        for (ItemStack rest : player.getInventory().addItem(new ItemStack(plugin.getCurrencyItem(), amount)).values()) {
            notPaid += rest.getAmount();
        }
        // When everything fits, notPaid is 0 and this deposit leaves the balance as it is.
        bankManager.deposit(player.getUniqueId(), notPaid);

        // Only the currency item is paid out, never the currency block.
        player.sendMessage(ChatColor.GREEN + "Withdrew " + (amount - notPaid) + " " + plugin.getCurrencyNamePlural() + ".");
        return true;
    }
}
