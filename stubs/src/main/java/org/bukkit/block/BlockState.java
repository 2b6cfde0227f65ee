// Stand-in of the Bukkit API: a snapshot of a block, whose data reaches the block only through update().
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.persistence.PersistentDataContainer;

public class BlockState {

    final Block block;
    final PersistentDataContainer data;

    BlockState(Block block) {
        this.block = block;
        this.data = block.data.copy();
    }

    public Location getLocation() { return block.getLocation(); }

    public boolean update() {
        block.data = data.copy();
        return true;
    }
}
