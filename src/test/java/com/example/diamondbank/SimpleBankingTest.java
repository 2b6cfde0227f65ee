/*
 * Drives the plug-in end to end. Each test starts a server over a temporary plugins folder, with
 * or without Vault, feeds it script lines through Console.run and checks balances, chat messages,
 * config contents and registered services. Each test must call start before the helpers, because
 * they read Bukkit's global server and the plugin's static instance; stop runs after each test and
 * disables every plug-in.
 */
package com.example.diamondbank;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class SimpleBankingTest {

    // Steve, an operator, places a bank chest at 20 64 20.
    private static final String BANK = "join Steve op\nconsole /givebankchest Steve\nplace Steve CHEST 20 64 20\n";

    /**
     * JUnit creates a fresh folder for each test, so no config carries over between tests; the
     * restart test keeps one folder across its own restarts.
     */
    @TempDir
    File plugins;

    private Server server;

    private DiamondBankPlugin start(boolean withVault) {
        server = new Server(plugins);
        // The test's class loader lets the server find the plugin's plugin.yml.
        return (DiamondBankPlugin) server.start(getClass().getClassLoader(), withVault);
    }

    private String run(String lines) {
        String shown = "";
        // Each line runs in order and their outputs are joined, so a script with two show lines
        // returns both dumps in sequence.
        for (String line : lines.split("\n")) shown += Console.run(server, line);
        return shown;
    }

    private double balance(String name) {
        // The player must have joined, since getPlayerExact gives null for anyone who has not.
        return DiamondBankPlugin.getInstance().getBankManager().getBalance(Bukkit.getPlayerExact(name).getUniqueId());
    }

    private String lastMessage(String name) {
        List<String> messages = Bukkit.getPlayerExact(name).messages;
        // Colors are stripped so assertions compare plain text; a player with no messages makes
        // get throw.
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    private Path config() {
        // The folder is named after the plugin, whose name the economy test checks as
        // "SimpleBanking".
        return plugins.toPath().resolve("SimpleBanking/config.yml");
    }

    private boolean isBankChest(int x) {
        // x is used for both x and z at height 64, matching the chests placed at 10 64 10 and 20
        // 64 20.
        return DiamondBankPlugin.getInstance().getBankManager().isBankChest(new Location(Bukkit.getWorld("world"), x, 64, x));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void enablesWithVaultAndDisablesItselfWithout() {
        assertTrue(start(true).isEnabled());
        assertTrue(Files.exists(config()));
        // A second start on the same server without Vault must leave the plugin disabled and no
        // Economy registered.
        server.stop();
        assertFalse(start(false).isEnabled());
        assertNull(server.getServicesManager().getRegistration(Economy.class));
    }

    @Test
    void readsCurrencyInAnyCaseAndFallsBack() throws Exception {
        new File(plugins, "SimpleBanking").mkdirs();
        Files.writeString(config(), "currency:\n  item: emerald\n  block: NOPE\n  block_multiplier: 0\n");
        DiamondBankPlugin plugin = start(true);
        // The lower-case item is accepted as EMERALD, the unknown block falls back to
        // DIAMOND_BLOCK, the multiplier 0 becomes 1 and the missing names give "Diamonds".
        assertEquals(List.of(Material.EMERALD, Material.DIAMOND_BLOCK, 1, "Diamonds"), List.of(plugin.getCurrencyItem(),
                plugin.getCurrencyBlock(), plugin.getCurrencyBlockMultiplier(), plugin.getCurrencyNamePlural()));
    }

    @Test
    void bankChestsAreGivenByAdminsAndBrokenOnlyByThem() {
        start(true);
        run(BANK + "join Alex\nAlex /givebankchest\nconsole /givebankchest\nconsole /givebankchest Nobody\n"
                + "give Alex CHEST 1\nplace Alex CHEST 10 64 10\nbreak Alex 20 64 20");
        // The three console messages are the confirmation for Steve, the request to name a player
        // and the report that Nobody is not online; Alex's own attempt is refused to Alex.
        assertEquals(3, server.consoleMessages.size());
        // A plain chest placed by Alex does not become a bank chest, and Alex may not break
        // Steve's.
        assertFalse(isBankChest(10));
        assertTrue(isBankChest(20));
        assertEquals("You cannot break a Bank Chest.", lastMessage("Alex"));
        // Steve, an operator, may break it, and the location stops counting as a bank chest.
        run("break Steve 20 64 20");
        assertFalse(isBankChest(20));
    }

    @Test
    void clicksDepositIntoBankChestsOnlyAndShowOnTheScoreboard() {
        start(true);
        run(BANK + "give Steve CHEST 1\nplace Steve CHEST 10 64 10\ngive Steve DIAMOND 4\ngive Steve DIAMOND_BLOCK 2\n"
                + "give Steve STONE 3\nshift Steve 20 64 20 DIAMOND\ndrop Steve 20 64 20 DIAMOND_BLOCK\n"
                + "shift Steve 20 64 20 STONE\ngive Steve DIAMOND 5\nshift Steve 10 64 10 DIAMOND");
        // The bank chest keeps only the stone; the 4 diamonds and 2 blocks became balance. The
        // plain chest keeps its 5 diamonds.
        assertEquals("3 STONE\n5 DIAMOND\n", run("show 20 64 20\nshow 10 64 10"));
        // 22 is 4 diamonds plus 2 blocks at the default multiplier of 9, shown on both scoreboard
        // slots.
        assertEquals("Steve holds: \nPLAYER_LIST: Diamonds 22\nBELOW_NAME: Diamonds 22\n", run("show Steve"));
    }

    @Test
    void hopperCreditsItsOwnerElseTheNearestPlayerElseNobody() {
        start(true);
        run(BANK + "join Alex\ngive Steve HOPPER 1\nplace Steve HOPPER 20 65 20\ntp Alex 20 64 30\nhopper 20 65 20 DIAMOND 3");
        // The hopper placed by Steve credits Steve even though Alex stands nearer.
        assertEquals(3, balance("Steve"));
        // Setting the type again resets the block's data, so the hopper no longer has an owner and
        // crediting falls to the nearest player.
        Bukkit.getWorld("world").getBlockAt(20, 65, 20).setType(Material.HOPPER);
        // Alex is about 10 blocks from the hopper and Steve about 20, so Alex gets the 4 diamonds;
        // after Alex moves to about 17 blocks, neither player is credited.
        run("tp Steve 20 64 40\nhopper 20 65 20 DIAMOND 4\ntp Alex 20 64 37\nhopper 20 65 20 DIAMOND 2");
        assertEquals(4, balance("Alex"));
        // The 2 uncredited diamonds stay in the chest below the hopper.
        assertEquals("2 DIAMOND\n", run("show 20 64 20"));
    }

    @Test
    void withdrawPaysOutWhatFitsAndRefusesBadAmounts() {
        start(true);
        run(BANK + "give Steve DIAMOND 30\nshift Steve 20 64 20 DIAMOND\nSteve /withdraw 12\nSteve /balance");
        // 30 deposited minus 12 withdrawn leaves 18.
        assertEquals("Your balance: 18 Diamonds", lastMessage("Steve"));
        assertTrue(run("show Steve").startsWith("Steve holds: 12 DIAMOND\n"));
        run("Steve /withdraw 100\nSteve /withdraw x\nSteve /withdraw 0\nSteve /withdraw");
        // A balance too small, "x" and 0 each fail with a message; the last form, with no
        // argument, gets the usage.
        assertEquals("/withdraw <amount>", lastMessage("Steve"));
        // 12 diamonds held plus 52 more and 2240 stone make 2304 items, 36 stacks of 64, which
        // fills the inventory.
        run("give Steve DIAMOND 52\ngive Steve STONE 2240\nSteve /withdraw 18");
        assertEquals("Withdrew 0 Diamonds.", lastMessage("Steve"));
        // Nothing could be paid out, so the full 18 is back on the balance.
        assertEquals(18, balance("Steve"));
    }

    @Test
    void currencyIsShownChangedSavedAndCompleted() throws Exception {
        start(true);
        run("join Steve op\njoin Alex\nAlex /currency name Gem Gems\nSteve /currency");
        // Alex's name change was refused, since Alex lacks the admin permission.
        assertTrue(lastMessage("Steve").startsWith("Currency item: DIAMOND, block: DIAMOND_BLOCK worth 9"));
        run("Steve /currency multiplier 4\nSteve /currency block STONE_X\nSteve /currency multiplier x\n"
                + "Steve /currency name Emerald Emeralds");
        // The unknown block STONE_X and the multiplier "x" are both rejected, so only the
        // multiplier 4 and the new names take effect.
        assertEquals(Material.DIAMOND_BLOCK, DiamondBankPlugin.getInstance().getCurrencyBlock());
        assertTrue(run("show Alex").contains("PLAYER_LIST: Emeralds 0"));
        // The change is written to the config file at once, not only on stop.
        assertTrue(Files.readString(config()).contains("block_multiplier: 4"));
        // Each tab line prints its list on its own line: "i" matches only item, and "DIAMOND_"
        // matches the two materials with that prefix.
        assertEquals("[item]\n[DIAMOND_BLOCK, DIAMOND_ORE]\n", run("tab Steve /currency i\ntab Steve /currency block DIAMOND_"));
    }

    @Test
    void balancesAndBankChestsSurviveARestart() throws Exception {
        start(true);
        run(BANK + "give Steve DIAMOND 7\nshift Steve 20 64 20 DIAMOND");
        server.stop();
        // A chest in a world not loaded yet is kept.
        Files.writeString(config(), Files.readString(config()).replace("bank-chests:", "bank-chests:\n- nether;1;64;1"));
        start(true);
        run("join Steve\ngive Steve CHEST 1\nplace Steve CHEST 20 64 20\ngive Steve DIAMOND 1\nshift Steve 20 64 20 DIAMOND");
        // The location was kept across the restart, so a plain chest placed there counts as a bank
        // chest: 7 earlier plus 1 now gives 8.
        assertEquals(8, balance("Steve"));
        server.stop();
        // The entry for a world that never loaded is still written back on stop.
        assertTrue(Files.readString(config()).contains("nether;1;64;1"));
    }

    @Test
    void economyProviderChangesTheSameBalances() {
        start(true);
        run("join Steve");
        Player steve = Bukkit.getPlayerExact("Steve");
        Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        assertEquals("SimpleBanking", economy.getName());
        // Deposits accept fractions; 10.5 minus 4 leaves 6.5.
        assertEquals(10.5, economy.depositPlayer(steve, 10.5).balance);
        assertEquals(6.5, economy.withdrawPlayer(steve, 4).balance);
        assertFalse(economy.withdrawPlayer(steve, 100).transactionSuccess());
        assertFalse(economy.depositPlayer(steve, -1).transactionSuccess());
        // The scoreboard shows 7 for a balance of 6.5, while /balance shows the fraction.
        assertTrue(run("Steve /balance\nshow Steve").contains("PLAYER_LIST: Diamonds 7"));
        assertEquals("Your balance: 6.5 Diamonds", lastMessage("Steve"));
        server.stop();
        // Stopping the server removes the Economy registration.
        assertNull(server.getServicesManager().getRegistration(Economy.class));
    }
}
