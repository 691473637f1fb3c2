/*
 * Listens for player joins and, while the plugin config's JoinFirework flag is set, spawns a
 * firework at the joining player's location carrying one aqua effect.
 */
package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class JoinFW implements Listener {

	private JEP plugin;

	public JoinFW(JEP plugin) {
		this.plugin = plugin;
	}

	/**
	 * On every join, when JoinFirework is true, launches one firework at the player with one
	 * coloured effect.
	 */
	@EventHandler
	public void JoinFirework(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		// getBoolean gives false when the key is absent and has no default, so a config without
		// JoinFirework launches nothing.
		if (config.getBoolean("JoinFirework")) {
			Firework fw = p.getWorld().spawn(p.getLocation(), Firework.class);
			FireworkMeta fwMeta = fw.getFireworkMeta();
			fwMeta.addEffect(FireworkEffect.builder().withColor(Color.AQUA).build());
			// The edited meta is written back here; the join test expects the launched firework to
			// show one BALL effect in AQUA.
			fw.setFireworkMeta(fwMeta);
		}
	}
}
