/*
 * Handles /currency for senders with diamondbank.admin. With no arguments it reports the item,
 * block, multiplier and names read from the plugin. With a setting name it loads all current
 * values, replaces only the named one and hands the whole set to updateCurrency. Tab completion
 * offers the setting names, then material names for item or block, filtered by what has been
 * typed.
 */
package com.example.diamondbank.commands;

import com.example.diamondbank.BankManager;
import com.example.diamondbank.DiamondBankPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * /currency shows the currency settings; /currency item|block|multiplier|name changes one of them.
 */
public class CurrencyCommand implements CommandExecutor, TabCompleter {

    private final DiamondBankPlugin plugin;

    /**
     * The BankManager argument is accepted but not kept.
     */
    public CurrencyCommand(DiamondBankPlugin plugin, BankManager bankManager) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before the no-argument report, so a sender without it cannot
        // even view the settings.
        if (!sender.hasPermission("diamondbank.admin")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to change the currency.");
            return true;
        }

        Material item = plugin.getCurrencyItem();
        Material block = plugin.getCurrencyBlock();
        int mult = plugin.getCurrencyBlockMultiplier();
        String singular = plugin.getCurrencyNameSingular();
        String plural = plugin.getCurrencyNamePlural();

        if (args.length == 0) {
            // A null block means only the item is currency and is shown as "none".
            sender.sendMessage(ChatColor.YELLOW + "Currency item: " + item + ", block: " + (block != null ? block : "none")
                    + " worth " + mult + ", names: " + singular + " / " + plural);
            return true;
        }

        // Only the named setting changes. The others are passed on as they are, because
        // updateCurrency writes all of them.
        String sub = args[0].toLowerCase();
        // Each setting needs its exact word count, so "/currency name Gem" with only two arguments
        // falls through to the last branch.
        if (sub.equals("item") && args.length == 2) {
            item = parseMaterial(sender, args[1]);
            if (item == null) return true;
        } else if (sub.equals("block") && args.length == 2) {
            // "none" leaves only the item as currency.
            block = args[1].equalsIgnoreCase("none") ? null : parseMaterial(sender, args[1]);
            // A null block here with any argument other than "none" means parseMaterial failed and
            // has already told the sender, so nothing is written and "block STONE_X" leaves
            // DIAMOND_BLOCK in place.
            if (block == null && !args[1].equalsIgnoreCase("none")) return true;
        } else if (sub.equals("multiplier") && args.length == 2) {
            try {
                // No range check is made here; the parsed number goes to updateCurrency as it is.
                mult = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "The multiplier must be a whole number.");
                return true;
            }
        } else if (sub.equals("name") && args.length == 3) {
            singular = args[1];
            plural = args[2];
        } else {
            // An unknown setting or a wrong word count returns false, so the sender gets the
            // command's usage.
            return false;
        }

        // The confirmation names the setting in lower case, as it was matched.
        plugin.updateCurrency(item, block, mult, singular, plural);
        sender.sendMessage(ChatColor.GREEN + "Currency " + sub + " updated.");
        return true;
    }

    /**
     * Any case, as the config is read. An unknown name is reported and gives null.
     */
    private Material parseMaterial(CommandSender sender, String name) {
        try {
            // "emerald" becomes EMERALD, so config values and typed names match the enum constants
            // regardless of case.
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            sender.sendMessage(ChatColor.RED + "Unknown material: " + name);
            return null;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            // The first word offers the four setting names.
            options.addAll(List.of("item", "block", "multiplier", "name"));
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("item") || args[0].equalsIgnoreCase("block"))) {
            for (Material m : Material.values()) options.add(m.name());
            // Only the block setting accepts "none", so only it suggests that word.
            if (args[0].equalsIgnoreCase("block")) options.add("none");
        }
        // The last argument is the word being typed. Options are kept when they start with it,
        // ignoring case, so "DIAMOND_" keeps DIAMOND_BLOCK and DIAMOND_ORE but drops DIAMOND,
        // which is shorter than the prefix.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        // For the name setting, or a third word of any setting, no options are added and the list
        // comes back empty.
        return options;
    }
}
