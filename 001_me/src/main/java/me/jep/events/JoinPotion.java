/*
 * Gives a joining player one potion effect chosen by JoinPotionEffect. On quit, when
 * LeaveRemoveEffect contains "true", it strips all three effect types the join handler can give.
 */
package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class JoinPotion implements Listener {

	private JEP plugin;

	public JoinPotion(JEP plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void JoinUser(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		// Branches are tested in order, so a value naming both SPEED and JUMP gets only speed.
		// 3600 ticks is three minutes at 20 ticks a second, and amplifier 1 is level II.
		if (config.getString("JoinPotionEffect").contains("SPEED")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 3600, 1));
		} else if (config.getString("JoinPotionEffect").contains("JUMP")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 3600, 1));
		} else if (config.getString("JoinPotionEffect").contains("VISION")) {
			p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 3600, 1));
		}
	}

	@EventHandler
	public void LeavePotion(PlayerQuitEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		if (config.getString("LeaveRemoveEffect").contains("true")) {
			// All three types are removed whichever one was given, including effects that came
			// from elsewhere.
			p.removePotionEffect(PotionEffectType.SPEED);
			p.removePotionEffect(PotionEffectType.JUMP);
			p.removePotionEffect(PotionEffectType.NIGHT_VISION);
		}
	}
}
