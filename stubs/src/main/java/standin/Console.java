// Stand-in of the game server's console: runs the plug-in's jar (args[0]) beside Vault; the README lists its lines.
package standin;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.*;

public class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.start(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            try {
                System.out.print(run(server, line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stop();
    }

    /** Returns what a show or tab line prints. */
    public static String run(Server server, String line) {
        String[] w = line.strip().split(" +");
        String typed = line.substring(line.indexOf('/') + 1);
        PluginManager events = server.getPluginManager();
        World world = Bukkit.getWorld("world");
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "console" -> server.dispatchCommand(server.console, typed);
            case "tab" -> {
                return server.tabComplete(player(w[1]), typed) + "\n";
            }
            case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), n(w[3])));
            case "tp" -> player(w[1]).teleport(new Location(world, n(w[2]), n(w[3]), n(w[4])));
            case "place" -> {
                Player player = player(w[1]);
                int slot = player.getInventory().first(Material.valueOf(w[2]));
                ItemStack hand = player.getInventory().getItem(slot);
                Block block = world.getBlockAt(n(w[3]), n(w[4]), n(w[5]));
                block.setType(hand.getType());
                if (events.callEvent(new BlockPlaceEvent(block, player, hand))) block.setType(Material.AIR);
                else hand.setAmount(hand.getAmount() - 1);
                if (hand.getAmount() == 0) player.getInventory().setItem(slot, null);
            }
            case "break" -> {
                Block block = world.getBlockAt(n(w[2]), n(w[3]), n(w[4]));
                // The block turns to air with no drops, unlike the game, which drops the broken
                // block's items.
                if (!events.callEvent(new BlockBreakEvent(block, player(w[1])))) block.setType(Material.AIR);
            }
            case "shift", "drop" -> {
                Player player = player(w[1]);
                Inventory chest = inventoryAt(w, 2, 0);
                Inventory own = player.getInventory();
                int slot = own.first(Material.valueOf(w[5]));
                InventoryView view = new InventoryView(player, chest);
                if (w[0].equals("shift")) {
                    if (!events.callEvent(new InventoryClickEvent(view, own, slot, InventoryAction.MOVE_TO_OTHER_INVENTORY))) {
                        own.setItem(slot, chest.addItem(own.getItem(slot)).get(0));
                    }
                    return "";
                }
                view.setCursor(own.getItem(slot));
                own.setItem(slot, null);
                int target = chest.firstEmpty();
                if (!events.callEvent(new InventoryClickEvent(view, chest, target, InventoryAction.PLACE_ALL)) && target >= 0) {
                    chest.setItem(target, view.getCursor());
                    view.setCursor(null);
                }
                // Closing the window puts what is left on the cursor back into the inventory.
                if (view.getCursor() != null) own.addItem(view.getCursor());
            }
            case "hopper" -> {
                Inventory hopper = inventoryAt(w, 1, 0);
                Inventory chest = inventoryAt(w, 1, 1);
                hopper.addItem(new ItemStack(Material.valueOf(w[4]), n(w[5])));
                ItemStack[] stacks = hopper.getContents();
                for (int i = 0; i < stacks.length; i++) {
                    // Each stack moves whole in one event, unlike a real hopper, which passes one
                    // item at a time, each with its own event.
                    if (stacks[i] != null && !events.callEvent(new InventoryMoveItemEvent(hopper, stacks[i], chest))) {
                        hopper.setItem(i, chest.addItem(stacks[i]).get(0));
                    }
                }
            }
            case "show" -> {
                return (w.length == 4 ? contents(inventoryAt(w, 1, 0)) : show(player(w[1]))) + "\n";
            }
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                server.dispatchCommand(player(w[0]), typed);
            }
        }
        return "";
    }

    private static String show(Player player) {
        String text = player.getName() + " holds: " + contents(player.getInventory());
        for (DisplaySlot slot : DisplaySlot.values()) {
            Objective objective = player.getScoreboard().getObjective(slot);
            text += "\n" + slot + ": " + ChatColor.stripColor(objective.getDisplayName()) + " " + objective.getScore(player.getName()).getScore();
        }
        return text;
    }

    private static String contents(Inventory inventory) {
        return String.join(", ", Arrays.stream(inventory.getContents()).filter(Objects::nonNull).map(ItemStack::toString).toList());
    }

    /** The inventory of the chest or hopper at the coordinates w[from...], or that many blocks below. */
    private static Inventory inventoryAt(String[] w, int from, int below) {
        Block block = Bukkit.getWorld("world").getBlockAt(n(w[from]), n(w[from + 1]) - below, n(w[from + 2]));
        return ((InventoryHolder) block.getState()).getInventory();
    }

    private static Player player(String name) {
        return Objects.requireNonNull(Bukkit.getPlayerExact(name), name + " is not online");
    }

    private static int n(String number) {
        return Integer.parseInt(number);
    }
}
