// Stand-in of the Bukkit API.
package org.bukkit.persistence;

/**
 * Holds no conversion, unlike Bukkit.
 */
public record PersistentDataType<Z>(Class<Z> type) {

    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
}
