package me.evrinix;

import org.bukkit.Material;

/**
 * A player's light trail: the block that nearby players see under the player's feet.
 */
public class Trail {

	public Material material;

	public Trail(Material material) {
		this.material = material;
	}
}
