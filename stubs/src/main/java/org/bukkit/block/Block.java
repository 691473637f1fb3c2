// Stand-in for Bukkit's Block: a place in a stand-in World. No data values are kept, so getData
// is 0.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.InventoryHolder;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    /** A chest's state holds an inventory. */
    public BlockState getState() {
        return getType() == Material.CHEST ? new ContainerState() : new BlockState();
    }

    public byte getData() {
        return 0;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    private static class ContainerState extends BlockState implements InventoryHolder {
    }
}
