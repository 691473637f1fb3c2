// Stand-in for Bukkit's PortalType: only the values that the plugins, their default files and the flat world name.
package org.bukkit;

public enum PortalType {
    ENDER
}
