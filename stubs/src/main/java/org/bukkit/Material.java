// Stand-in for Bukkit's Material: only the values that the plugins and the flat world name.
package org.bukkit;

public enum Material {
    AIR(false), BEDROCK(true), STONE(true), GRASS_BLOCK(true), GLOWSTONE(true), SEA_LANTERN(true), JACK_O_LANTERN(true),
    BEACON(true), NOTE_BLOCK(true), TNT(true), CHEST(true), WRITTEN_BOOK(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
