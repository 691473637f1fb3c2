// Stand-in for Bukkit's PotionEffectType: only the values that the plugins, their default files and the flat world name.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, JUMP, NIGHT_VISION, DAMAGE_RESISTANCE, BLINDNESS
}
