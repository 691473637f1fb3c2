/*
 * Replaces the vanilla quit message with broadcasts chosen by op status, permissions and config
 * text. Three handlers answer the same PlayerQuitEvent and share only the plugin reference: one
 * sends the default message, one sends a rank message, and one sends the operator message. Each
 * fetches the config at quit time, replaces %player% with the quitting name and translates '&'
 * colour codes before broadcasting. Because the handlers only ever set the quit message to null,
 * the outcome doesn't depend on the order they run in.
 */
package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * All three handlers receive every quit. Each clears the vanilla quit message on every path, so it
 * never shows. A non-op with jep.default and a rank permission gets only the rank message.
 */
public class OnLeave implements Listener {
	
	// JEP LEAVE EVENTS START
	private JEP plugin;
	/**
	 * The plugin is kept rather than its config, so each handler calls getConfig per event and
	 * sees the current configuration.
	 */
	public OnLeave(JEP plugin) {this.plugin = plugin;}
	@EventHandler
	public void LeaveDefault(PlayerQuitEvent e)
	{
		FileConfiguration config = this.plugin.getConfig();
		Player p = e.getPlayer();
		// The flag is a string tested by substring and case, so "true" or "untrue" enable it while
		// "TRUE" does not.
		if(config.getString("DefaultLeaveMsg").contains("true"))
		{
			// Operators are left to LeaveOP, so they never get the default message here.
			if(p.isOp())
			{
				e.setQuitMessage(null);
			}
			else if(p.hasPermission("jep.default"))
			{
				e.setQuitMessage(null);
				// A rank leave message from OnQuit takes the place of this one.
				for (int i = 1; i <= 16; i++) if (p.hasPermission("jep.LeaveRank." + i)) return;
				// Only non-op jep.default holders with no LeaveRank 1 to 16 reach here; e.g.
				// player Steve with "&7%player% left" broadcasts a grey "Steve left".
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("DefaultLeaveMessage").replace("%player%", p.getName())));
			}
			else
			{
				// A non-op without jep.default gets no broadcast from this handler.
				e.setQuitMessage(null);
			}
		}
		else
		{
			// With the flag off, no player gets a default message, but the vanilla one is still
			// cleared.
			e.setQuitMessage(null);
		}
	}
	/**
	 * Tries ranks from 1 to 16 and stops at the first one held, so a player with both LeaveRank.2
	 * and LeaveRank.5 gets only Leave-Rank2. This handler has no on/off flag. Operators are
	 * excluded so that only LeaveOP announces them. A non-op holding none of the ranks matches no
	 * branch, and this handler leaves the quit message untouched.
	 */
	@EventHandler
	public void OnQuit(PlayerQuitEvent e)
	{
		FileConfiguration config = this.plugin.getConfig();
		Player p = e.getPlayer();
		if(p.isOp())
		{
			e.setQuitMessage(null);
		}
		else if(p.hasPermission("jep.LeaveRank.1"))
		{
			e.setQuitMessage(null);
			// Permission jep.LeaveRank.N pairs with config key Leave-RankN; the two names use
			// different separators, and both must change together when a rank is added.
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank1").replace("%player%", p.getName())));
		}
        else if(p.hasPermission("jep.LeaveRank.2")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank2").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.3")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank3").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.4")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank4").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.5")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank5").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.6")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank6").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.7")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank7").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.8")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank8").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.9")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank9").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.10")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank10").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.11")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank11").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.12")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank12").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.13")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank13").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.14")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank14").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.15")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank15").replace("%player%", p.getName())));
        }
        else if(p.hasPermission("jep.LeaveRank.16")) 
        {
        	e.setQuitMessage(null);
        	Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Leave-Rank16").replace("%player%", p.getName())));
        }
	}
	
	/**
	 * Broadcasts OpPlayerLeaveMessage only for operators, and only while OpPlayerLeaveMsg contains
	 * "true" by the same substring test; every other case just clears the quit message.
	 */
	@EventHandler
	public void LeaveOP(PlayerQuitEvent e)
	{
		FileConfiguration config = this.plugin.getConfig();
		Player p = e.getPlayer();
		if(config.getString("OpPlayerLeaveMsg").contains("true"))
		{
			if(p.isOp())
			{
				e.setQuitMessage(null);
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("OpPlayerLeaveMessage").replace("%player%", p.getName())));
			}
			else
			{
				e.setQuitMessage(null);
			}
		}
		else
		{
			e.setQuitMessage(null);
		}
	}
	// JEP LEAVE EVENTS STOP
}
