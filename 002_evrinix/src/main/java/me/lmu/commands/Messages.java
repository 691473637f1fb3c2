package me.lmu.commands;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messages {

	public static final String LIGHT_OFF = "&8[&6LMU&8]&7 > &cLight turned off!";

	/**
	 * Translates the & colour codes and sends the message to the player.
	 */
	public static void send(Player player, String message) {
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
}
