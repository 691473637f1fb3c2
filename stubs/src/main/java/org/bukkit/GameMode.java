// Stand-in for Bukkit's GameMode: only the values that the plugins, their default files and the flat world name.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE
}
