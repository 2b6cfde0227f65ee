/*
 * Answers /balance for players by reading the sender's balance from BankManager through their UUID
 * and sending it with the plugin's plural currency name; any other sender gets a refusal.
 */
package com.example.diamondbank.commands;

import com.example.diamondbank.BankManager;
import com.example.diamondbank.DiamondBankPlugin;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BalanceCommand implements CommandExecutor {

    private final BankManager bankManager;

    public BalanceCommand(BankManager bankManager) {
        this.bankManager = bankManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players have a balance.");
            // Returning true stops the server from also sending the command's usage, which it does
            // when an executor returns false.
            return true;
        }

        // Economy deposits can leave fractions such as 6.5.
        String balance = new DecimalFormat("0.##").format(bankManager.getBalance(player.getUniqueId()));
        // The plural name is used for every amount, so a balance of 1 reads "1 Diamonds", and
        // "0.##" rounds half-even to two places, so 6.125 shows as "6.12".
        player.sendMessage(ChatColor.YELLOW + "Your balance: " + balance + " "
                + DiamondBankPlugin.getInstance().getCurrencyNamePlural());
        return true;
    }
}
