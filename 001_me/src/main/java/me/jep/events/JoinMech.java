/*
 * Applies join settings from the plugin config: starting health, game mode and flight each in
 * their own join handler, plus hunger cancelling for every food change. Each setting is read as a
 * string and matched with contains, so the first matching branch wins.
 */
package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinMech implements Listener {

	private JEP plugin;

	public JoinMech(JEP plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void JoinHealth(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		// Digits are tested from 9 down, so health becomes twice the first digit found, except 9
		// which gives 20. "10" contains only 1 and gives 2, and a value with no digit 1 to 9
		// leaves health unchanged.
		if (config.getString("SetHealth").contains("9"))
			p.setHealth(20);
		else if (config.getString("SetHealth").contains("8"))
			p.setHealth(16);
		else if (config.getString("SetHealth").contains("7"))
			p.setHealth(14);
		else if (config.getString("SetHealth").contains("6"))
			p.setHealth(12);
		else if (config.getString("SetHealth").contains("5"))
			p.setHealth(10);
		else if (config.getString("SetHealth").contains("4"))
			p.setHealth(8);
		else if (config.getString("SetHealth").contains("3"))
			p.setHealth(6);
		else if (config.getString("SetHealth").contains("2"))
			p.setHealth(4);
		else if (config.getString("SetHealth").contains("1"))
			p.setHealth(2);
	}

	@EventHandler
	public void JoinGameMode(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		// The match is case-sensitive, and a value naming none of the three, such as SPECTATOR,
		// leaves the mode unchanged.
		if (config.getString("GameMode").contains("SURVIVAL"))
			p.setGameMode(GameMode.SURVIVAL);
		else if (config.getString("GameMode").contains("CREATIVE"))
			p.setGameMode(GameMode.CREATIVE);
		else if (config.getString("GameMode").contains("ADVENTURE"))
			p.setGameMode(GameMode.ADVENTURE);
	}

	@EventHandler
	public void JoinFlight(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		// A value without "false" first turns flight off, then back on only if it also contains
		// "true". A value containing "false" leaves flight untouched.
		if (!config.getString("SetFlight").contains("false")) {
			p.setAllowFlight(false);
			p.setFlying(false);
			if (config.getString("SetFlight").contains("true")) {
				p.setAllowFlight(true);
				p.setFlying(true);
			}
		}
	}

	@EventHandler
	public void JoinFoodInf(FoodLevelChangeEvent e) {
		FileConfiguration config = plugin.getConfig();
		// Same pattern for hunger: the food change is cancelled only when the value lacks "false"
		// and contains "true".
		if (!config.getString("NoHunger").contains("false")) {
			e.setCancelled(false);
			if (config.getString("NoHunger").contains("true")) {
				e.setCancelled(true);
			}
		}
	}
}
