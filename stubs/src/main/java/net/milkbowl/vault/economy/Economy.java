// Stand-in of Vault's API.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Declares only ten of Vault's Economy methods.
 */
public interface Economy {

    boolean isEnabled();

    String getName();

    String currencyNameSingular();

    String currencyNamePlural();

    String format(double amount);

    boolean hasAccount(OfflinePlayer player);

    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
