// Stand-in for Bukkit's Particle: only the values that the plugins, their default files and the flat world name.
package org.bukkit;

public enum Particle {
    FIREWORKS_SPARK, CRIT_MAGIC, PORTAL, ENCHANTMENT_TABLE, END_ROD, CLOUD, DRAGON_BREATH
}
