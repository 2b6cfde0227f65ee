/*
 * Shows each online player's balance, rounded to a whole number, in the tab list and below their
 * name. It does this through one shared scoreboard with two dummy objectives. init creates the
 * board; until it has run, or if the manager is unavailable, the other methods return without
 * doing anything. init runs again when the currency changes, replacing the board with one whose
 * titles use the current plural name. Balances are read from BankManager on every update.
 */
package com.example.diamondbank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class ScoreboardHandler {

    private final DiamondBankPlugin plugin;
    private final BankManager bankManager;

    private Scoreboard scoreboard;
    private Objective tabObjective;
    private Objective belowNameObjective;

    public ScoreboardHandler(DiamondBankPlugin plugin, BankManager bankManager) {
        this.plugin = plugin;
        this.bankManager = bankManager;
    }

    public void init() {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if (manager == null) {
            plugin.getLogger().severe("ScoreboardManager is null! Scoreboard will not work.");
            return;
        }

        // A new board is taken on each call, so registering the two fixed objective names never
        // meets an existing objective of the same name.
        this.scoreboard = manager.getNewScoreboard();

        this.tabObjective = scoreboard.registerNewObjective("db_tab", "dummy", ChatColor.AQUA + plugin.getCurrencyNamePlural());
        this.tabObjective.setDisplaySlot(DisplaySlot.PLAYER_LIST);

        this.belowNameObjective = scoreboard.registerNewObjective("db_below", "dummy", ChatColor.AQUA + plugin.getCurrencyNamePlural());
        this.belowNameObjective.setDisplaySlot(DisplaySlot.BELOW_NAME);

        for (Player p : Bukkit.getOnlinePlayers()) {
            applyToPlayer(p);
        }

        updateAllPlayers();
    }

    public void applyToPlayer(Player player) {
        if (scoreboard == null) return;
        // Every player gets the same board, so scores set for one player are visible to everyone.
        player.setScoreboard(scoreboard);
        updatePlayer(player);
    }

    public void updateAllPlayers() {
        if (scoreboard == null) return;
        for (Player p : Bukkit.getOnlinePlayers()) {
            updatePlayer(p);
        }
    }

    private void updatePlayer(Player player) {
        if (scoreboard == null || tabObjective == null || belowNameObjective == null) return;

        // Rounds half up before narrowing: 12.5 shows as 13 and 12.4 as 12; scores are keyed by
        // player name, not UUID.
        int balance = (int) Math.round(bankManager.getBalance(player.getUniqueId()));
        String entry = player.getName();

        tabObjective.getScore(entry).setScore(balance);
        belowNameObjective.getScore(entry).setScore(balance);
    }
}
