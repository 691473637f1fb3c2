// Stand-in for Bukkit's ItemMeta: what an item holds besides its type.
package org.bukkit.inventory.meta;

public class ItemMeta {
    @Override
    public String toString() {
        return "";
    }
}
