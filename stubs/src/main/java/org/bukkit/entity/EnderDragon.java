// Stand-in for Bukkit's EnderDragon: at no health it dies and makes an end portal, unless the
// EntityCreatePortalEvent that this fires is cancelled.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.PortalType;
import org.bukkit.event.entity.EntityCreatePortalEvent;

public class EnderDragon extends Entity {
    public EnderDragon(Location location) {
        super(location);
    }

    public void setHealth(double health) {
        if (health > 0) {
            return;
        }
        Bukkit.getServer().print("[world] the ender dragon dies at " + location);
        EntityCreatePortalEvent event = new EntityCreatePortalEvent(this, PortalType.ENDER);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.getServer().print("[world] end portal made at " + location);
        }
    }
}
