// Stand-in of the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, HOPPER, DIAMOND, DIAMOND_BLOCK, DIAMOND_ORE, EMERALD, EMERALD_BLOCK
}
