/*
 * Exposes the bank to other plug-ins through Vault's Economy interface. It forwards balance reads
 * and changes to BankManager, keyed by the player's UUID, and takes names and enabled state from
 * the plugin. Withdrawals and deposits refuse negative amounts and answer with an EconomyResponse
 * that carries the amount asked and the balance read after the change.
 */
package com.example.diamondbank.economy;

import com.example.diamondbank.BankManager;
import com.example.diamondbank.DiamondBankPlugin;

import java.text.DecimalFormat;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

/**
 * Vault's Economy over BankManager, which saves every change and updates the scoreboards.
 */
public class DiamondBankEconomy implements Economy {

    private final DiamondBankPlugin plugin;
    private final BankManager bankManager;

    public DiamondBankEconomy(DiamondBankPlugin plugin, BankManager bankManager) {
        this.plugin = plugin;
        this.bankManager = bankManager;
    }

    @Override
    public boolean isEnabled() {
        // The provider reports enabled only while the plugin is.
        return plugin.isEnabled();
    }

    @Override
    public String getName() {
        return plugin.getName();
    }

    @Override
    public String currencyNameSingular() {
        return plugin.getCurrencyNameSingular();
    }

    @Override
    public String currencyNamePlural() {
        return plugin.getCurrencyNamePlural();
    }

    @Override
    public String format(double amount) {
        // The singular name is chosen only for exactly 1, tested on the raw double, so 1 gives "1
        // Diamond", 2.5 gives "2.5 Diamonds" and 1.004 gives "1 Diamonds".
        return new DecimalFormat("0.##").format(amount) + " "
                + (amount == 1 ? plugin.getCurrencyNameSingular() : plugin.getCurrencyNamePlural());
    }

    @Override
    public boolean hasAccount(OfflinePlayer player) {
        // Every player has an account. Its balance reads 0 until something is paid in.
        return true;
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return bankManager.getBalance(player.getUniqueId());
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return bankManager.has(player.getUniqueId(), amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // A negative amount fails without touching the balance.
        if (amount < 0) return failure(player, amount, "Negative amount.");
        // BankManager refuses a withdrawal of 0, which Vault counts as done.
        if (amount > 0 && !bankManager.withdraw(player.getUniqueId(), amount)) {
            return failure(player, amount, "Balance too small.");
        }
        // The balance is read after the withdrawal, so withdrawing 4 from 10.5 reports 6.5; a
        // withdrawal of 0 succeeds and changes nothing.
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return failure(player, amount, "Negative amount.");
        // A deposit of 0 is passed to BankManager as well and reports success.
        bankManager.deposit(player.getUniqueId(), amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    private EconomyResponse failure(OfflinePlayer player, double amount, String reason) {
        // A failed transaction still reports the player's current balance.
        return new EconomyResponse(amount, getBalance(player), ResponseType.FAILURE, reason);
    }
}
