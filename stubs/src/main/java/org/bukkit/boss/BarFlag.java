// Stand-in for Bukkit's BarFlag: only the values that the plugins, their default files and the flat world name.
package org.bukkit.boss;

public enum BarFlag {
    CREATE_FOG
}
