/*
 * Starts the plugin and wires its parts together. onEnable stops early if Vault is missing.
 * Otherwise it loads the configuration and currency settings, then builds the data manager, the
 * bank manager and the scoreboard handler in that order. After that it binds the commands and the
 * chest listener, and registers a Vault Economy provider at Highest priority. Currency settings
 * live in fields that other classes read through getters. updateCurrency changes them, writes them
 * to the config and rebuilds the scoreboard. onDisable saves everything and unregisters the
 * provider.
 */
package com.example.diamondbank;

import com.example.diamondbank.commands.BalanceCommand;
import com.example.diamondbank.commands.CurrencyCommand;
import com.example.diamondbank.commands.GiveBankChestCommand;
import com.example.diamondbank.commands.WithdrawCommand;
import com.example.diamondbank.economy.DiamondBankEconomy;
import com.example.diamondbank.listeners.BankChestListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class DiamondBankPlugin extends JavaPlugin {

    /**
     * Set at the very start of onEnable, so it stays set even when enabling stops at the Vault
     * check.
     */
    private static DiamondBankPlugin instance;

    private BankDataManager dataManager;
    private BankManager bankManager;
    private ScoreboardHandler scoreboardHandler;

    private DiamondBankEconomy economyProvider;

    /**
     * Created in onEnable and tied to this plugin's namespace; the getters return null before
     * that.
     */
    private NamespacedKey bankChestKey;
    private NamespacedKey hopperOwnerKey;

    // Currency config
    private Material currencyItem;
    private Material currencyBlock;
    private int currencyBlockMultiplier;
    private String currencyNameSingular;
    private String currencyNamePlural;

    public static DiamondBankPlugin getInstance() {
        return instance;
    }

    public NamespacedKey getBankChestKey() {
        return bankChestKey;
    }

    public NamespacedKey getHopperOwnerKey() {
        return hopperOwnerKey;
    }

    public BankManager getBankManager() {
        return bankManager;
    }

    public ScoreboardHandler getScoreboardHandler() {
        return scoreboardHandler;
    }

    @Override
    public void onEnable() {
        instance = this;

        // Checked before any config or manager exists; disabling triggers onDisable, and the
        // return keeps the rest of this method from running.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            getLogger().severe("Vault not found! Disabling SimpleBanking.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // saveDefaultConfig writes the bundled config only if none exists yet; loadCurrencyConfig
        // follows so it reads the file's values.
        saveDefaultConfig();
        loadCurrencyConfig();

        bankChestKey = new NamespacedKey(this, "bank_chest");
        hopperOwnerKey = new NamespacedKey(this, "hopper_owner");

        dataManager = new BankDataManager(this);
        // The bank manager's constructor reads balances and chests from the config, so the config
        // has to be in place first.
        bankManager = new BankManager(this, dataManager);

        scoreboardHandler = new ScoreboardHandler(this, bankManager);
        // The handler reads balances from the bank manager, and the bank manager calls back into
        // the handler after each balance change; init then builds the board and fills it.
        bankManager.setScoreboardHandler(scoreboardHandler);
        scoreboardHandler.init();

        // Commands
        getCommand("givebankchest").setExecutor(new GiveBankChestCommand(this, bankManager));
        // getCommand looks the name up in the plugin descriptor and returns null for undeclared
        // names, so each of these names must be declared there.
        getCommand("withdraw").setExecutor(new WithdrawCommand(bankManager));
        getCommand("balance").setExecutor(new BalanceCommand(bankManager));

        // One instance serves as both the executor and the tab completer for the same command.
        CurrencyCommand currencyCmd = new CurrencyCommand(this, bankManager);
        getCommand("currency").setExecutor(currencyCmd);
        getCommand("currency").setTabCompleter(currencyCmd);

        // Listeners
        getServer().getPluginManager().registerEvents(new BankChestListener(this, bankManager, scoreboardHandler), this);

        // Registered only after the bank manager exists, since the provider is built around it.
        registerEconomyProvider();

        Bukkit.getOnlinePlayers().forEach(scoreboardHandler::applyToPlayer);

        getLogger().info("SimpleBanking enabled. Loaded " + bankManager.getAccountCount() + " player accounts.");
    }

    @Override
    public void onDisable() {
        // Nothing was loaded if enabling stopped early (e.g. Vault missing)
        if (bankManager == null) return;
        bankManager.saveAll();
        if (economyProvider != null) {
            // Unregistering uses the same instance that was registered, so another plugin's
            // provider is left in place.
            getServer().getServicesManager().unregister(Economy.class, economyProvider);
        }
        getLogger().info("SimpleBanking disabled. Saved " + bankManager.getAccountCount() + " player accounts.");
    }

    private void registerEconomyProvider() {
        RegisteredServiceProvider<Economy> existing = getServer().getServicesManager()
                .getRegistration(Economy.class);
        // Only a warning is logged. getRegistration returns the highest-priority provider, so
        // registering at Highest lets later lookups pick this provider over lower-priority ones.
        if (existing != null) {
            getLogger().warning("Another Economy provider is already registered: "
                    + existing.getProvider().getName()
                    + ". SimpleBanking economy will still be registered at highest priority.");
        }

        economyProvider = new DiamondBankEconomy(this, bankManager);
        getServer().getServicesManager().register(
                Economy.class,
                economyProvider,
                this,
                ServicePriority.Highest
        );
        getLogger().info("Registered SimpleBanking as Vault provider (per-player balances).");
    }

    private void loadCurrencyConfig() {
        FileConfiguration cfg = getConfig();

        String itemName = cfg.getString("currency.item", "DIAMOND");
        String blockName = cfg.getString("currency.block", "DIAMOND_BLOCK");
        // Each default applies on its own when its key is missing from the config.
        int mult = cfg.getInt("currency.block_multiplier", 9);
        String singular = cfg.getString("currency.name_singular", "Diamond");
        String plural = cfg.getString("currency.name_plural", "Diamonds");

        Material item = parseMaterial(itemName, Material.DIAMOND);
        Material block = parseMaterial(blockName, Material.DIAMOND_BLOCK);

        currencyItem = item;
        currencyBlock = block;
        // The multiplier is clamped to at least 1: a configured 0 or -3 becomes 1, while 9 stays
        // 9.
        currencyBlockMultiplier = Math.max(1, mult);
        currencyNameSingular = singular;
        currencyNamePlural = plural;
    }

    private Material parseMaterial(String name, Material fallback) {
        try {
            // A null or empty name takes the fallback without a warning. valueOf is
            // case-sensitive, so "diamond" is uppercased to DIAMOND; an unknown name logs a
            // warning and takes the fallback.
            if (name == null || name.isEmpty()) return fallback;
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            getLogger().warning("Invalid material '" + name + "', falling back to " + fallback.name());
            return fallback;
        }
    }

    public Material getCurrencyItem() {
        return currencyItem;
    }

    public Material getCurrencyBlock() {
        return currencyBlock;
    }

    public int getCurrencyBlockMultiplier() {
        return currencyBlockMultiplier;
    }

    public String getCurrencyNameSingular() {
        return currencyNameSingular;
    }

    public String getCurrencyNamePlural() {
        return currencyNamePlural;
    }

    /**
     * Setting a config path to null removes that key, so a null item or block takes the default on
     * the next load, e.g. DIAMOND for the item.
     */
    public void updateCurrency(Material item, Material block, int mult, String singular, String plural) {
        this.currencyItem = item;
        this.currencyBlock = block;
        this.currencyBlockMultiplier = Math.max(1, mult);
        this.currencyNameSingular = singular;
        this.currencyNamePlural = plural;

        getConfig().set("currency.item", item != null ? item.name() : null);
        getConfig().set("currency.block", block != null ? block.name() : null);
        getConfig().set("currency.block_multiplier", currencyBlockMultiplier);
        getConfig().set("currency.name_singular", singular);
        getConfig().set("currency.name_plural", plural);
        saveConfig();

        // Runs only once the handler exists. init builds a new board whose titles use the new
        // plural name and applies it to online players, and the update then refreshes their
        // scores.
        if (scoreboardHandler != null) {
            scoreboardHandler.init();
            scoreboardHandler.updateAllPlayers();
        }
    }
}
