// Stand-in for a Bukkit World: flat, GRASS_BLOCK at y 63, STONE below, AIR above, plus the
// blocks set from the console. What it shows is printed as a [world] line.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Material getType(int x, int y, int z) {
        Material set = blocks.get(List.of(x, y, z));
        return set != null ? set : y == 63 ? Material.GRASS_BLOCK : y < 63 ? Material.STONE : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print("[world] particle " + particle + " x" + count + " at " + location
                + " offset " + offsetX + " " + offsetY + " " + offsetZ + " extra " + extra);
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getConstructor(Location.class).newInstance(location.clone());
            Bukkit.getServer().print("[world] spawned " + type.getSimpleName() + " at " + location);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    /**
     * Returns nothing in this stub, where Bukkit's strikeLightningEffect returns the
     * LightningStrike it made.
     */
    public void strikeLightningEffect(Location location) {
        Bukkit.getServer().print("[world] lightning at " + location);
    }
}
