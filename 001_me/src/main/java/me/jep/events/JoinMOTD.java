/*
 * Sends each line of the MOTD list from the MotdManager singleton to a joining player while
 * JoinMOTD is true. Each line has its & colour codes translated and %player% replaced by the
 * player's name.
 */
package me.jep.events;

import java.util.ArrayList;
import java.util.List;

import me.evrinix.JEP;
import me.jep.utils.MotdManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinMOTD implements Listener {

	List<String> display = new ArrayList<String>();
	
	public JoinMOTD(JEP plugin) {
		
	}
	
	@EventHandler
	public void JoinMotd(PlayerJoinEvent e) {
		MotdManager motd = MotdManager.getManager();
		display = motd.getConfig().getStringList("MOTD");
		for (String message : display) {
			Player p = e.getPlayer();
			if (motd.getConfig().getBoolean("JoinMOTD")) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%player%", p.getName()));
			}
		}
	}
}
