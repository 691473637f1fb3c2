/*
 * Gives each player a chosen light source through the /light command. The choice is stored in a
 * map keyed by player UUID, and on every move the block under a tracked player is shown to nearby
 * clients as that material, then sent back as the real block after a short delay. onEnable builds
 * the map before registering this class as both listener and executor. onCommand fills or clears
 * the map, and onPlayerMove only reads it. Night vision is a potion effect rather than a map
 * entry, and the block changes are sent to clients only; the world itself is left as it is.
 */
package me.evrinix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.lmu.commands.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class LightMeUp extends JavaPlugin implements Listener, CommandExecutor {


	/**
	 * Restore delay in seconds, turned into ticks by multiplying by 20, so the value 1 gives 20
	 * ticks.
	 */
	private int delay = 1;

	/**
	 * Holds one trail per player: a later put replaces the earlier choice, and a missing key means
	 * no trail.
	 */
	private Map<UUID, Trail> userTrails;

	@Override
	public void onEnable() {

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §eSearching worlds...");

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §eWorlds found...");

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §cDarkness found...");

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §cMonsters found...");

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §eLoading lights faster...");

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §eLights loaded...");

		Bukkit.getConsoleSender().sendMessage("§8[§6LightMeUp§8] §eTime to get lit /light list");

		// The map has to exist before events are registered, because onPlayerMove reads it on
		// every move.
		this.userTrails = new HashMap<>();

		getServer().getPluginManager().registerEvents(this, this);

		// getCommand returns null when "light" is not declared in the plugin description, and this
		// line would then throw.
		getCommand("light").setExecutor(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {

		// Only players can use the command; returning false lets Bukkit show the command's usage
		// text to other senders.
		if (!(sender instanceof Player)) {
			return false;
		}

		Player p = (Player) sender;

		if (command.getName().equalsIgnoreCase("light")) {

			if (args == null || args.length == 0) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8[&6LMU&8]&7 > &cInvalid type. &7/light &7Types: Glowstone, Lantern, Vision, Pumpkin, Beacon, Off"));
				return true;
			}

			// The argument is lowercased, so "/light GlowStone" matches the "glowstone" case.
			switch (args[0].toLowerCase()) {

			case "help":
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>======== &8[&6LightMeUp&8] &7========<>"));
				p.sendMessage(" ");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/light list &7- Light types available."));
				p.sendMessage(" ");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/light <type>  &7- Enable a light source."));
				p.sendMessage(" ");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/light off &7- Disables the light source."));
				p.sendMessage(" ");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>===========================<>"));
				p.spawnParticle(Particle.END_ROD, p.getLocation().add(0, 1, 0), 40);
                return true;

            case "list":
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8] &7> &fTypes:&7 Glowstone, Lantern, Vision, Pumpkin, Beacon, Off"));
				return true;

			// Both words clear the trail and the night vision effect; removing an absent key does
			// nothing.
			case "off":
			case "none":
				this.userTrails.remove(p.getUniqueId());
				Messages.send(p, Messages.LIGHT_OFF);
				p.removePotionEffect(PotionEffectType.NIGHT_VISION);
				return true;

			case "glowstone":
				if (p.hasPermission("light.glowstone")) {
				this.userTrails.put(p.getUniqueId(), new Trail(Material.GLOWSTONE));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8[&6LMU&8]&7 > &aTrail set to glowstone!&7 /light off to disable."));
				} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use glowstone type."));
				}
				return true;

			case "lantern":
				if (p.hasPermission("light.lantern")) {
				this.userTrails.put(p.getUniqueId(), new Trail(Material.SEA_LANTERN));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to lantern!&7 /light off to disable."));
				} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use lantern type."));
				}
				return true;

			// Vision leaves the map untouched, so a trail and night vision can be active at the
			// same time.
			case "vision":
				if (p.hasPermission("light.vision")) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 1));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aEffect set to night vision!&7 /light off to disable."));
				} else {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use vision type."));
				}
				return true;
            case "pumpkin":
            	if (p.hasPermission("light.pumpkin")) {
                this.userTrails.put(p.getUniqueId(), new Trail(Material.JACK_O_LANTERN));
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to pumpkin!&7 /light off to disable."));
            	} else {
            		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use pumpkin type."));
            	}
            	return true;

            case "beacon":
            	if (p.hasPermission("light.beacon")) {
                this.userTrails.put(p.getUniqueId(), new Trail(Material.BEACON));
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to beacon!&7 /light off to disable."));
            	} else {
            		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use beacon type."));
            	}
            	return true;

			}

			// Any argument that no case matches falls out of the switch and ends up here.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8] &7> &cInvalid type. &7/light &7Types: Glowstone, Lantern, Vision, Pumpkin, Beacon, Off"));

			return true;

		}

		// Reached only when the command name is not "light".
		return false;

	}

	@EventHandler
	@SuppressWarnings("deprecation")
	public void onPlayerMove(final PlayerMoveEvent event) {

		final Player p = event.getPlayer();

		// Move events fire very often, so players without a trail leave at this first check.
		if (!this.userTrails.containsKey(p.getUniqueId())) {
			return;
		}

		final Material desiredMat = this.userTrails.get(p.getUniqueId()).material;

		if (desiredMat == null || desiredMat == Material.AIR) {
			return;
		}

		Block block;

		// A solid material is checked against the block below the feet; any other material is
		// checked against the block at the feet.
		if (desiredMat.isSolid()) {
			block = event.getPlayer().getLocation().add(0, -1, 0).getBlock();
		} else {
			block = event.getPlayer().getLocation().getBlock();
		}

		final Material blockMat = block.getType();

		// Nothing is shown while the checked block is air, for example mid-jump.
		if (blockMat == null || blockMat == Material.AIR) {
			return;
		}

		if (blockMat == Material.NOTE_BLOCK || blockMat == Material.TNT) {
			return;
		}

		final Block targetBlock = event.getPlayer().getLocation().add(0, -1, 0).getBlock();

		// Both the floor and the chosen material must be solid, so a non-solid choice never leads
		// to a block change.
		if (!(targetBlock.getType().isSolid() && desiredMat.isSolid())) {
			return;
		}

		// Blocks with inventories, such as chests, are never disguised.
		if (targetBlock.getState() instanceof InventoryHolder) {
			return;
		}

		// Type and data are read before any change is sent, and they are final so the delayed task
		// below can restore them.
		final Material originalMaterial = targetBlock.getType();
		final byte originalData = targetBlock.getData();

		// Each player in range is sent the fake block; the real block stays as it is on the
		// server.
		for (final Player onlinePlayer : Bukkit.getOnlinePlayers()) {
			// A squared distance under 2500 means within 50 blocks of the target block, in its world.
			if (onlinePlayer.getWorld().equals(targetBlock.getLocation().getWorld()) && onlinePlayer.getLocation().distanceSquared(targetBlock.getLocation()) < 2500) {
				onlinePlayer.sendBlockChange(targetBlock.getLocation(), desiredMat, (byte) 0);
			}
		}

		// Each move schedules its own restore task, so several can be pending for the same block.
		// With delay 1 the task runs 20 ticks later.
		new BukkitRunnable() {
			@Override
			public void run() {
				for (final Player onlinePlayer : Bukkit.getOnlinePlayers()) {
					// Range is checked again when the task runs, so the original block goes to
					// whoever is within 50 blocks at that moment.
					if (onlinePlayer.getWorld().equals(targetBlock.getLocation().getWorld()) && onlinePlayer.getLocation().distanceSquared(targetBlock.getLocation()) < 2500) {
						onlinePlayer.sendBlockChange(targetBlock.getLocation(), originalMaterial, originalData);
					}
				}
			}
		}.runTaskLater(this, 20 * this.delay);

	}

}
