// Stand-in for Bukkit's Color: the named colours that the plugins use.
package org.bukkit;

public class Color {
    public static final Color AQUA = new Color("AQUA");

    private final String name;

    private Color(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
