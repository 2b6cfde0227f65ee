// Stand-in of the Bukkit API.
package org.bukkit.persistence;

import java.util.*;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type) {
        return type.type().isInstance(values.get(key));
    }

    public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
        return has(key, type) ? type.type().cast(values.get(key)) : null;
    }

    /**
     * Stores any value, null included, unlike Bukkit, which rejects a null value.
     */
    public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) { values.put(key, value); }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer other && values.equals(other.values);
    }

    @Override public int hashCode() { return values.hashCode(); }
}
