package me.jep.events;

import me.evrinix.JEP;
import me.jep.utils.VersionManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Shows timed boss bars on join, the leave bar on quit. Each handler builds its own bar for one
 * player and schedules six sync tasks that drain it and then hide it. Handlers run independently,
 * so a player matching several conditions sees several bars at once.
 */
public class JoinBossBar implements Listener {

	private JEP plugin;

	public JoinBossBar(JEP plugin) {
		this.plugin = plugin;
	}

	/**
	 * Initialized when the listener is constructed, so VersionManager must be ready before this
	 * class is created.
	 */
	VersionManager version = VersionManager.getManager();

	@EventHandler
	public void onJoinDefault(PlayerJoinEvent e) {
		// Both the plugin flag and VersionManager's mode must be true; a missing key reads as
		// false and skips the bar.
		if (plugin.getConfig().getBoolean("JoinBossBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			// Ops are excluded here and get only the op bar; a non-op needs jep.defaultbar.
			if (!p.isOp() && p.hasPermission("jep.defaultbar")) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DefaultJoinBar"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								// Runs at ticks 20, 40 … 120, one second apart. The bar starts
								// full at 1.0; runs one to five each subtract 0.2 (1.0, 0.8, 0.6,
								// 0.4, 0.2, then near 0.0, since float drift keeps the fifth
								// reading just above 0.2), and the sixth finds it under 0.2 and
								// clears the bar. Loop count and step must change together.
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		if (plugin.getConfig().getBoolean("LeaveBossBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			// Uses the same jep.defaultbar permission as onJoinDefault.
			if (!p.isOp() && p.hasPermission("jep.defaultbar")) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DefaultLeaveBar"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								// Same six-step drain as the default bar.
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}

	@EventHandler
	public void onJoinOp(PlayerJoinEvent e) {
		if (plugin.getConfig().getBoolean("OpPlayerBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			// Ops get this bar regardless of permissions; every other handler skips ops.
			if (p.isOp()) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("OpBarMessage"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								// Same six-step drain as the default bar.
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}

	@EventHandler
	public void onJoin1(PlayerJoinEvent e) {
		// The four special bars share the SpecialBar flag; each needs its own jep.joinbar.N
		// permission and reads SpecialBars.JoinBarN, so holding several permissions stacks several
		// bars.
		if (plugin.getConfig().getBoolean("SpecialBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			if (!p.isOp() && p.hasPermission("jep.joinbar.1")) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("SpecialBars.JoinBar1"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}

	@EventHandler
	public void onJoin2(PlayerJoinEvent e) {
		// Same as onJoin1 with jep.joinbar.2 and SpecialBars.JoinBar2.
		if (plugin.getConfig().getBoolean("SpecialBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			if (!p.isOp() && p.hasPermission("jep.joinbar.2")) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("SpecialBars.JoinBar2"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}

	@EventHandler
	public void onJoin3(PlayerJoinEvent e) {
		// Same as onJoin1 with jep.joinbar.3 and SpecialBars.JoinBar3.
		if (plugin.getConfig().getBoolean("SpecialBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			if (!p.isOp() && p.hasPermission("jep.joinbar.3")) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("SpecialBars.JoinBar3"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}

	@EventHandler
	public void onJoin4(PlayerJoinEvent e) {
		// Same as onJoin1 with jep.joinbar.4 and SpecialBars.JoinBar4.
		if (plugin.getConfig().getBoolean("SpecialBar") && version.getConfig().getBoolean("mode")) {
			// Set the player to Bukkit player
			Player p = e.getPlayer();
			if (!p.isOp() && p.hasPermission("jep.joinbar.4")) {
				// Set msg to the colour-translated message from config
				String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("SpecialBars.JoinBar4"));
				// Replace %player% with Bukkit player name
				msg = msg.replace("%player%", p.getName());
				// Set the final bar with color style ect
				final BossBar bar = Bukkit.createBossBar(msg, BarColor.PINK, BarStyle.SEGMENTED_10, BarFlag.CREATE_FOG);
				// Make the player be in the bossbar
				bar.addPlayer(p);
				// using for loop to create a new loop until it is time to remove the bar
				for (int i = 1; i <= 6; i++) {
					// Schedule each step one second apart
					Bukkit.getScheduler().scheduleSyncDelayedTask(JEP.getProvidingPlugin(JoinBossBar.class),
							new Runnable() {
								@Override
								public void run() {
									// if the progress is still going
									if (bar.getProgress() >= 0.2)
										// lower the progress by one step
										bar.setProgress(bar.getProgress() - 0.2);
									else
										// if it is time to remove the bar remove it
										bar.removeAll();
								}
							}, 20 * i);
				}
			}
		}
	}
}
