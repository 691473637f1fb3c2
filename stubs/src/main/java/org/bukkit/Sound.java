// Stand-in for Bukkit's Sound: only the values that the plugins, their default files and the flat world name.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_WOODEN_DOOR_OPEN, BLOCK_CHEST_OPEN
}
