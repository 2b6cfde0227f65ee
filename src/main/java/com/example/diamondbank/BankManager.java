/*
 * Holds every balance and bank chest position in memory, loaded once in the constructor from
 * BankDataManager. Each balance or chest change is written back through the data manager straight
 * away. Balance changes also refresh the scoreboard once setScoreboardHandler has been called;
 * before that, changes are saved without a refresh. All balance and chest reads and writes lock on
 * this instance.
 */
package com.example.diamondbank;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class BankManager {

    private final DiamondBankPlugin plugin;
    private final BankDataManager dataManager;

    /**
     * A UUID missing from this map counts as a balance of 0.0; an account enters the map only
     * through loading or a first deposit.
     */
    private final Map<UUID, Double> balances = new HashMap<>();
    private final Set<Location> bankChests = new HashSet<>();

    private ScoreboardHandler scoreboardHandler;

    public BankManager(DiamondBankPlugin plugin, BankDataManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;

        // Loading here fills the data manager's unloaded-chest list before any save can run.
        this.balances.putAll(dataManager.loadPlayerBalances());
        this.bankChests.addAll(dataManager.loadBankChests());
    }

    public void setScoreboardHandler(ScoreboardHandler scoreboardHandler) {
        this.scoreboardHandler = scoreboardHandler;
    }

    // ---------- Generic / multi-account ----------

    public synchronized int getAccountCount() {
        return balances.size();
    }

    public synchronized double getBalance(UUID playerUuid) {
        return balances.getOrDefault(playerUuid, 0.0);
    }

    /**
     * A negative amount is always refused; an amount of zero passes whenever the stored balance is
     * not negative.
     */
    public synchronized boolean has(UUID playerUuid, double amount) {
        if (amount < 0) return false;
        return getBalance(playerUuid) >= amount;
    }

    public synchronized void deposit(UUID playerUuid, double amount) {
        // Zero and negative amounts are ignored, so deposit can never lower a balance.
        if (amount <= 0) return;
        double current = balances.getOrDefault(playerUuid, 0.0);
        double newBal = current + amount;
        balances.put(playerUuid, newBal);
        // Every change rewrites the whole players section and the file, so the work grows with the
        // number of accounts.
        dataManager.savePlayerBalances(balances);
        if (scoreboardHandler != null) scoreboardHandler.updateAllPlayers();
    }

    public synchronized boolean withdraw(UUID playerUuid, double amount) {
        if (amount <= 0) return false;
        double current = balances.getOrDefault(playerUuid, 0.0);
        // Example: with 5.0 stored, withdrawing 7.0 returns false and changes nothing; withdrawing
        // 5.0 leaves 0.0 and keeps the entry.
        if (current < amount) return false;

        double newBal = current - amount;
        balances.put(playerUuid, newBal);
        dataManager.savePlayerBalances(balances);
        if (scoreboardHandler != null) scoreboardHandler.updateAllPlayers();
        return true;
    }

    // ---------- Bank chest management ----------

    public synchronized void addBankChest(Location location) {
        // Set membership uses Location equality, and loaded chests have whole-number coordinates,
        // so isBankChest matches only a location built the same way, such as a block's location.
        bankChests.add(location);
        dataManager.saveBankChests(bankChests);
    }

    public synchronized void removeBankChest(Location location) {
        bankChests.remove(location);
        dataManager.saveBankChests(bankChests);
    }

    public synchronized boolean isBankChest(Location location) {
        return bankChests.contains(location);
    }

    /**
     * The copy is taken under the lock, so a caller iterating it is not affected by later
     * additions or removals.
     */
    public synchronized Set<Location> getBankChests() {
        // Return immutable copy
        return Collections.unmodifiableSet(new HashSet<>(bankChests));
    }

    // ---------- Snapshot of all balances ----------

    public synchronized Map<UUID, Double> getAllBalances() {
        return new HashMap<>(balances);
    }

    // ---------- Save helpers ----------

    public void saveAll() {
        // Holding the lock across both saves keeps any change from landing between the balance
        // save and the chest save.
        synchronized (this) {
            dataManager.savePlayerBalances(balances);
            dataManager.saveBankChests(bankChests);
        }
    }
}
