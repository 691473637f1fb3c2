// Stand-in for Bukkit's PlayerInventory: setting a slot is printed for its player.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player player;

    public PlayerInventory(Player player) {
        this.player = player;
    }

    public void setItem(int slot, ItemStack item) {
        player.show("slot " + slot + " set to " + item);
    }
}
