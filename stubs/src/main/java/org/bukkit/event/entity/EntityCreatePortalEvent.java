// Stand-in for Bukkit's EntityCreatePortalEvent: an entity is about to make a portal.
package org.bukkit.event.entity;

import org.bukkit.PortalType;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Carries no portal blocks, unlike Bukkit's event, whose getBlocks lists them.
 */
public class EntityCreatePortalEvent extends Event implements Cancellable {
    private final Entity entity;
    private final PortalType type;
    private boolean cancelled;

    public EntityCreatePortalEvent(Entity entity, PortalType type) {
        this.entity = entity;
        this.type = type;
    }

    public Entity getEntity() {
        return entity;
    }

    public PortalType getPortalType() {
        return type;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
