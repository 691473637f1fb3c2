/*
 * Main class of a Bukkit join-effects plugin that wires the others together and handles the
 * plugin's commands. onEnable stores itself in two static fields, registers this class and a set
 * of listener objects, attaches the jepplay executor, prepares the main, MOTD and version configs,
 * and only then creates the SpawnManager kept in a field. Its own join handlers run configured
 * first-join commands and send titles by dispatching console title commands. onCommand writes and
 * reads one spawn section per world in the spawn manager's config. It plays particle effects only
 * when the version config's "mode" flag is true.
 */
package me.evrinix;

import java.io.File;

import me.jep.commands.PreviewCommands;
import me.jep.events.JoinBook;
import me.jep.events.JoinBossBar;
import me.jep.events.JoinFW;
import me.jep.events.JoinMOTD;
import me.jep.events.JoinMech;
import me.jep.events.JoinPotion;
import me.jep.events.JoinSound;
import me.jep.events.OnJoin;
import me.jep.events.OnLeave;
import me.jep.events.SpecialFX;
import me.jep.utils.MotdManager;
import me.jep.utils.Spawn;
import me.jep.utils.SpawnManager;
import me.jep.utils.VersionManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registered as its own listener in onEnable, so the two PlayerJoinEvent handlers below receive
 * joins alongside the separately registered listener objects.
 */
public class JEP extends JavaPlugin implements Listener {

	/**
	 * Set by ConfigMain to the path of config.yml inside the plugin's data folder.
	 */
	public String MainConfig;
	/**
	 * Assigned at the end of onEnable. onDisable calls shutDown on it, /jep setspawn writes into
	 * its spawns config and both spawn commands read from it.
	 */
	private SpawnManager spawnManager;

	 public File motdfile;
	 public File versionfile;
     public FileConfiguration motd;
	 public FileConfiguration version;

	 /**
	  * Holds the same object as instance; both stay null until onEnable runs.
	  */
	 public static JEP plugin;

	 public static JEP instance;

	    /**
	     * Returns null if called before onEnable has set the field.
	     */
	    public static JEP getInstance(){
	        return instance;
	    }



	@Override
	public void onEnable() {
		// Both static references are set before any registration or config setup in onEnable.
		plugin = this;
		instance = this;
		// These console lines use raw section-sign colour codes, so they are not passed through
		// translateAlternateColorCodes.
		Bukkit.getConsoleSender().sendMessage("§8[§fJoinEventsPlus§8]§b Plugin Enabled! By ExampleAuthor");
		Bukkit.getConsoleSender().sendMessage("§8 ");
		Bukkit.getConsoleSender().sendMessage("§8[§cSEVERE§8]§e Make sure you set your server version");
		Bukkit.getConsoleSender().sendMessage("§8[§cSEVERE§8]§e in server_version.yml");
		Bukkit.getConsoleSender().sendMessage("§8 ");
		Bukkit.getConsoleSender().sendMessage("§8[§cWARN§8]§e Ignore SEVERE if you set your version");



		PluginManager pm = Bukkit.getPluginManager();
		// Registers only this class's own handlers, onFirstPlayerJoin and JoinTitle.
		pm.registerEvents(this, this);

		//registerEvents
		EventsRegister();
		//register preview commands
		this.getCommand("jepplay").setExecutor(new PreviewCommands(this));
		//register configs
		saveDefaultConfig();
		// Runs after saveDefaultConfig; it records the path and writes defaults only when
		// config.yml is still absent.
		ConfigMain();
		// Each manager's files are set up before its config is reloaded. onCommand later reads
		// "mode" from the version manager's config.
		MotdManager.getManager().setupFiles();
	    MotdManager.getManager().reloadConfig();
	    VersionManager.getManager().setupFiles();
	    VersionManager.getManager().reloadConfig();
	    //set up spawn manager
	    this.spawnManager = new SpawnManager(this);


		}
	/**
	 * Depends on spawnManager having been created by onEnable.
	 */
	@Override
	public void onDisable() {
		//shut down spawn manager
		spawnManager.shutDown();

	}

	/**
	 * Each listener gets a fresh instance built with this plugin. The SpawnManager registered here
	 * is a different object from the one stored in spawnManager.
	 */
	public void EventsRegister() {
        PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new SpawnManager(this), this);
		pm.registerEvents(new VersionManager(this), this);
		pm.registerEvents(new MotdManager(this), this);
		pm.registerEvents(new Spawn(this), this);
		pm.registerEvents(new OnJoin(this), this);
		pm.registerEvents(new OnLeave(this), this);
		pm.registerEvents(new SpecialFX(this), this);
		pm.registerEvents(new JoinPotion(this), this);
		pm.registerEvents(new JoinFW(this), this);
		pm.registerEvents(new JoinMech(this), this);
		pm.registerEvents(new JoinSound(this), this);
		pm.registerEvents(new JoinBossBar(this), this);
		pm.registerEvents(new JoinMOTD(this), this);
		pm.registerEvents(new JoinBook(this), this);
	}

	/**
	 * When config.yml is missing, defaults are copied into the in-memory config and then saved to
	 * disk.
	 */
	public void ConfigMain() {
		File config = new File(getDataFolder(), "config.yml");
		MainConfig = config.getPath();
		if (!config.exists()) {
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
	}

	//FIRST JOIN FEATURE

	@EventHandler
	public void onFirstPlayerJoin(PlayerJoinEvent event) {
		// A missing list yields an empty list, so nothing runs. The first-join check is repeated
		// for each entry. For example, "kit starter %player%" for player Alex becomes "kit starter
		// Alex" and is performed as Alex, with Alex's permissions.
		for (String s : getConfig().getStringList("FirstPlayerCommands")) {
			// Commands are performed by the player only on a first join.
			if (!event.getPlayer().hasPlayedBefore()) {
				String firstcmdp = s.replace("%player%", event.getPlayer().getName());
				event.getPlayer().performCommand(firstcmdp);

			}
		}
		// %player% is replaced by the joining player's name before dispatch. The console runs
		// these only on a first join too.
		for (String s : getConfig().getStringList("FirstConsoleCommands")) {
			if (!event.getPlayer().hasPlayedBefore()) {
				String firstcmdc = s.replace("%player%", event.getPlayer().getName());
				// Dispatched through the console sender, so these run with console rights instead
				// of the player's.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), firstcmdc);
			}
		}

	}
	//TITLE MESSAGES
	@EventHandler
	public void JoinTitle(PlayerJoinEvent event) throws Exception {
		// TitleEnabled gates everything below. ShowEveryJoin decides whether returning players
		// also get the title.
		Boolean TitleEnabled = getConfig().getBoolean("TitleEnabled");
		String playerName = event.getPlayer().getName();
		Boolean ShowEveryJoin = getConfig().getBoolean("ShowEveryJoin");
		if (TitleEnabled) {
			String TitleMessage = getConfig().getString("Title.Message");
			String TitleColor = getConfig().getString("Title.Color").toLowerCase();
			Boolean TitleBold = getConfig().getBoolean("Title.Bold");
			Boolean TitleItalic = getConfig().getBoolean("Title.Italic");
			Boolean TitleUnderline = getConfig().getBoolean("Title.Underlined");
			Boolean TitleStrikethrough = getConfig().getBoolean("Title.Strikethrough");
			Boolean TitleObfuscated = getConfig().getBoolean("Title.Obfuscated");
			String SubTitleMessage = getConfig().getString("SubTitle.Message");
			String SubTitleColor = getConfig().getString("SubTitle.Color").toLowerCase();
			Boolean SubTitleBold = getConfig().getBoolean("SubTitle.Bold");
			Boolean SubTitleItalic = getConfig().getBoolean("SubTitle.Italic");
			Boolean SubTitleUnderline = getConfig().getBoolean("SubTitle.Underlined");
			Boolean SubTitleStrikethrough = getConfig().getBoolean("SubTitle.Strikethrough");
			Boolean SubTitleObfuscated = getConfig().getBoolean("SubTitle.Obfuscated");
			// The config gives seconds and the title command takes ticks: FadeIn 2 becomes 40
			// ticks.
			int FadeIn = getConfig().getInt("FadeIn") * 20;
			int Pause = getConfig().getInt("Pause") * 20;
			int FadeOut = getConfig().getInt("FadeOut") * 20;

			// The timing command is sent on every join while titles are enabled, even when no
			// title follows, for example for a returning player with ShowEveryJoin false.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " times " + FadeIn + " " + Pause + " " + FadeOut);
			// This branch needs ShowEveryJoin false and the one below needs it true, so at most
			// one title/subtitle pair is sent per join.
			if (!event.getPlayer().hasPlayedBefore() && !ShowEveryJoin) {
				// The JSON is built by string concatenation, with the message inserted as written
				// and the colour lowercased. Message "Welcome" with colour "GOLD" gives
				// {"text":"Welcome","color":"gold","bold":false,...}.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " title {\"text\":\"" + TitleMessage + "\",\"color\":\"" + TitleColor + "\",\"bold\":" + TitleBold + ",\"italic\":" + TitleItalic + ",\"underlined\":" + TitleUnderline + ",\"strikethrough\":" + TitleStrikethrough + ",\"obfuscated\":" + TitleObfuscated + "}");
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " subtitle {\"text\": \"" + SubTitleMessage + "\",\"color\":\"" + SubTitleColor + "\",\"bold\":" + SubTitleBold + ",\"italic\":" + SubTitleItalic + ",\"underlined\":" + SubTitleUnderline + ",\"strikethrough\":" + SubTitleStrikethrough + ",\"obfuscated\":" + SubTitleObfuscated + "}");
			}
			if (ShowEveryJoin) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " title {\"text\":\"" + TitleMessage + "\",\"color\":\"" + TitleColor + "\",\"bold\":" + TitleBold + ",\"italic\":" + TitleItalic + ",\"underlined\":" + TitleUnderline + ",\"strikethrough\":" + TitleStrikethrough + ",\"obfuscated\":" + TitleObfuscated + "}");
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "title " + playerName + " subtitle {\"text\": \"" + SubTitleMessage + "\",\"color\":\"" + SubTitleColor + "\",\"bold\":" + SubTitleBold + ",\"italic\":" + SubTitleItalic + ",\"underlined\":" + SubTitleUnderline + ",\"strikethrough\":" + SubTitleStrikethrough + ",\"obfuscated\":" + SubTitleObfuscated + "}");
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// Fetched once, then used only for the "mode" particle checks in the branches below.
		VersionManager version = VersionManager.getManager();

		//Send Message for setspawn
		if(cmd.getName().equalsIgnoreCase("setspawn")) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fJoinEventsPlus&8] &7> &eYou can use &f/jep setspawn &eto set the spawnpoint."));
			return true;
		}
		//Config Reload Message, arguments and command - MC Version Particles and Spawn Particles, spawn teleport and setspawn
		if(cmd.getName().equalsIgnoreCase("spawn") && sender instanceof Player) {
			// The spawn lookup is keyed by the sender's current world name, so each world has at
			// most one spawn. Only a player gets here; the console is given the usage. With no
			// section for this world the command ends silently with true.
			ConfigurationSection section = getSpawnManager().getSpawnsConfig().getConfigurationSection(((Player) sender).getWorld().getName());
			// No spawn has been set for this world.
			if(section == null) return true;

			((Player) sender).teleport(new Location(((Player) sender).getWorld(),section.getDouble("X"),
				section.getDouble("Y"),
				section.getDouble("Z"),
				(float) section.getDouble("Yaw"),
				(float) section.getDouble("Pitch")));

			Player p = (Player) sender;
			if (version.getConfig().getBoolean("mode") == true) {
				// Steps of π/8 place about 16 points on a circle of radius 0.4, 0.15 above the
				// feet. atan2 recovers each point's angle, so (dirx, dirz) is the outward unit
				// vector; with count 0 it becomes the particle's motion at speed 0.05. At angle
				// π/2: x≈0, z=0.4, direction (0, 1).
				for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 8) {
					double x = 0.4 * Math.cos(angle);
					double z = 0.4 * Math.sin(angle);
					double dirx = Math.cos(Math.atan2(z, x));
					double dirz = Math.sin(Math.atan2(z, x));
					p.spawnParticle(Particle.FIREWORKS_SPARK, p.getLocation().clone().add(x, 0.15, z), 0, dirx, 0, dirz, 0.05);
				}
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("jep")) {
			// With no arguments the index is shown; it has the same text as the help subcommand.
			if(args.length == 0) {
			showIndex(sender);
			return true;
			}else {
				if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>======== &8[&fJoinEventsPlus&8] &7========<>"));
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/jep reload  &7- Reload the config."));
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/jepplay list  &7- Particle test list."));
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/jep setspawn  &7- Sets the world spawn."));
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>===============================<>"));
					return true;
				} else if (args[0].equalsIgnoreCase("reload") && (sender.hasPermission("jep.reload"))) {
					plugin.reloadConfig();
					MotdManager.getManager().reloadConfig();
					VersionManager.getManager().reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fJoinEventsPlus&8] &7> &eConfig reloaded!"));
					// The particles are for a player only.
					if (version.getConfig().getBoolean("mode") && sender instanceof Player) {
						Player p = (Player) sender;
						// A 50-particle burst one block above the player comes before the same
						// outward ring used by /spawn.
						p.spawnParticle(Particle.FIREWORKS_SPARK, p.getLocation().add(0, 1, 0), 50);
						for (double angle = 0; angle < 2 * Math.PI; angle += Math.PI / 8) {
							double x = 0.4 * Math.cos(angle);
							double z = 0.4 * Math.sin(angle);
							double dirx = Math.cos(Math.atan2(z, x));
							double dirz = Math.sin(Math.atan2(z, x));
							p.spawnParticle(Particle.FIREWORKS_SPARK, p.getLocation().clone().add(x, 0.15, z), 0, dirx, 0, dirz, 0.05);
						}
					}
					return true;
				} else if (args[0].equalsIgnoreCase("version")) {
					// The version text is fixed in the message, not read from any config.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fJoinEventsPlus&8] &7> &eVersion 2.8.0"));
					return true;
				} else if (args[0].equalsIgnoreCase("spawn") && sender instanceof Player) {
					ConfigurationSection section = getSpawnManager().getSpawnsConfig().getConfigurationSection(((Player) sender).getWorld().getName());
					if (section == null) return true;

					((Player) sender).teleport(new Location(((Player) sender).getWorld(), section.getDouble("X"),
							section.getDouble("Y"),
							section.getDouble("Z"),
							(float) section.getDouble("Yaw"),
							(float) section.getDouble("Pitch")));
					return true;
				} else if (args[0].equalsIgnoreCase("setspawn") && sender instanceof Player && (sender.hasPermission("jep.setspawn"))) {
					Player p = (Player) sender;
					ConfigurationSection section = spawnManager.getSpawnsConfig().createSection(p.getWorld().getName());
					// The current position and facing are copied field by field; /spawn reads
					// these same five keys to rebuild the Location.
					section.set("X", p.getLocation().getX());
					section.set("Y", p.getLocation().getY());
					section.set("Z", p.getLocation().getZ());
					section.set("Yaw", p.getLocation().getYaw());
					section.set("Pitch", p.getLocation().getPitch());
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fJoinEventsPlus&8] &7> &eWorld Spawn Set! &7You may now use /spawn"));
					if (version.getConfig().getBoolean("mode")) {
						// Only a 50-particle burst one block up; no ring here.
						p.spawnParticle(Particle.CRIT_MAGIC, p.getLocation().add(0, 1, 0), 50);
					}
					return true;
				}

			}
		}
		// Reached by unmatched commands, unknown subcommands, missing permissions and non-player
		// senders on the player-only branches; Bukkit then shows the command's usage text.
		return false;
	}

	/**
	 * Same lines as the help subcommand, used when /jep has no arguments.
	 */
	private void showIndex(CommandSender sender) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>======== &8[&fJoinEventsPlus&8] &7========<>"));
		sender.sendMessage(" ");
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8> &f/jep reload  &7- Reload the config."));
		sender.sendMessage(" ");
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8> &f/jepplay list  &7- Particle test list."));
		sender.sendMessage(" ");
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&8> &f/jep setspawn  &7- Sets the world spawn."));
		sender.sendMessage(" ");
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>===============================<>"));
	}

	/**
	 * Returns null until onEnable has reached the end, where the field is assigned.
	 */
	public SpawnManager getSpawnManager() {
		return spawnManager;
	}
}
