/*
 * Stores player balances and bank chest positions in the plugin's main configuration and reads
 * them back. Balances sit under "players.<uuid>.balance", and chests sit under "bank-chests" as a
 * list of "world;x;y;z" strings. Each save rewrites its whole section and then writes the config
 * file. Chest entries whose world is missing when they are loaded are held in memory and written
 * back unchanged on every save. For that reason, loadBankChests has to run before saveBankChests,
 * or those entries are lost.
 */
package com.example.diamondbank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class BankDataManager {

    private final DiamondBankPlugin plugin;
    /**
     * Raw chest entries whose world was not loaded when read; filled only by loadBankChests and
     * placed first in every list that saveBankChests writes.
     */
    private final List<String> unloadedChests = new ArrayList<>();

    public BankDataManager(DiamondBankPlugin plugin) {
        this.plugin = plugin;
    }

    // ---------- Player balances ----------

    public Map<UUID, Double> loadPlayerBalances() {
        Map<UUID, Double> map = new HashMap<>();
        FileConfiguration cfg = plugin.getConfig();

        ConfigurationSection sec = cfg.getConfigurationSection("players");
        if (sec == null) return map;

        // getKeys(false) returns only the direct children, the UUID strings; a key that
        // UUID.fromString rejects is dropped, and a UUID without a balance reads as 0.0.
        for (String key : sec.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                double bal = sec.getDouble(key + ".balance", 0.0);
                map.put(uuid, bal);
            } catch (IllegalArgumentException ignored) {
                // skip bad UUID keys
            }
        }
        return map;
    }

    public void savePlayerBalances(Map<UUID, Double> balances) {
        FileConfiguration cfg = plugin.getConfig();

        // Clear old entries
        cfg.set("players", null);

        // Because the players section was just removed, a UUID absent from the map is gone from
        // the file rather than keeping its old balance.
        for (Map.Entry<UUID, Double> e : balances.entrySet()) {
            String key = e.getKey().toString();
            cfg.set("players." + key + ".balance", e.getValue());
        }

        // saveConfig writes the whole configuration, so the currency settings kept in it are
        // written as well.
        plugin.saveConfig();
    }

    // ---------- Bank chests ----------

    public Set<Location> loadBankChests() {
        Set<Location> result = new HashSet<>();
        FileConfiguration cfg = plugin.getConfig();

        List<String> list = cfg.getStringList("bank-chests");
        if (list == null) return result;

        for (String entry : list) {
            // world;x;y;z
            String[] parts = entry.split(";");
            // Example: "world;10;64;-5" splits into four parts; an entry with more or fewer fields
            // is skipped and, unlike an unloaded-world entry, is not written back on the next
            // save.
            if (parts.length != 4) continue;

            World w = Bukkit.getWorld(parts[0]);
            // Entries whose world is not loaded at this point are left out of the result, and kept
            // as they are for every save.
            if (w == null) {
                unloadedChests.add(entry);
                continue;
            }

            // An entry with a non-integer coordinate is also dropped and not kept for later saves.
            try {
                int x = Integer.parseInt(parts[1]);
                int y = Integer.parseInt(parts[2]);
                int z = Integer.parseInt(parts[3]);
                Location l = new Location(w, x, y, z);
                result.add(l);
            } catch (NumberFormatException ignored) {}
        }

        return result;
    }

    public void saveBankChests(Set<Location> locations) {
        FileConfiguration cfg = plugin.getConfig();

        List<String> list = new ArrayList<>(unloadedChests);
        // Coordinates are stored as block coordinates, which floor the values: x 10.7 becomes 10
        // and z -5.3 becomes -6.
        for (Location loc : locations) {
            // A location without a world has no name to store, so it is left out.
            if (loc.getWorld() == null) continue;

            String s = loc.getWorld().getName()
                    + ";" + loc.getBlockX()
                    + ";" + loc.getBlockY()
                    + ";" + loc.getBlockZ();
            list.add(s);
        }

        cfg.set("bank-chests", list);
        plugin.saveConfig();
    }
}
