// Stand-in for Bukkit's BarStyle: only the values that the plugins, their default files and the flat world name.
package org.bukkit.boss;

public enum BarStyle {
    SEGMENTED_10
}
