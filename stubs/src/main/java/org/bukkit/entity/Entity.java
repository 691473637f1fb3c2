// Stand-in for Bukkit's Entity: something at a place in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    protected Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }
}
