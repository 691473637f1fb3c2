/*
 * Implements an /rtp command that picks a random column, scans it downward for a block to stand
 * on, and teleports the player there three seconds later with short protective effects. The same
 * command with a "reload" argument re-reads the config instead. Each teleport starts a per-player
 * cooldown. cooldownTime holds the seconds left and cooldownTask holds the repeating task that
 * counts them down. Both maps are filled together when the command succeeds and emptied together
 * when the count reaches zero. checkWorld gates the command by a world blacklist or whitelist from
 * the config.
 */
package me.evrinix;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class SRTP extends JavaPlugin implements Listener {
    public String MainConfig;
    private static SRTP instance;
    /**
     * Remaining cooldown seconds per player; a key being present is what blocks a new /rtp.
     */
    private HashMap<Player, Integer> cooldownTime;
    private HashMap<Player, BukkitRunnable> cooldownTask;
    private SRTP plugin;


    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage("§8[§fSimpleRTP§8]§7> §ePlugin Enabled!");
        saveDefaultConfig();
        configMain();

        getCommand("rtp").setExecutor(this);

        // Both fields point to this plugin; they are set after the executor is registered, before
        // any command can run.
        plugin = this;
        instance = this;
        cooldownTime = new HashMap<>();
        cooldownTask = new HashMap<>();
    }

    /**
     * Records the path of config.yml and writes the defaults only when the file is absent, which
     * after saveDefaultConfig is normally not the case.
     */
    public void configMain() {
        File main = new File(getDataFolder(), "config.yml");
        MainConfig = main.getPath();
        if (!main.exists()) {
            this.getConfig().options().copyDefaults(true);
            saveConfig();
        }
    }
    public static SRTP getPlugin() {
        return instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Handled before the player check so the console can also reload.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("srtp.admin")) {
                plugin.reloadConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fSimpleRTP&8] &7> &eConfig files reloaded!"));
                return true;
            }
            return true;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can randomly teleport.");
            return true;
        }

        Player p = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("rtp")) {
            // The message shows the seconds left, e.g. "$time$" becomes 7 when seven countdown
            // runs remain.
            if (cooldownTime.containsKey(p)) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Cooldown-Messages.Cooldown-Active.Message").replace("$time$", String.valueOf(cooldownTime.get(p)))));
                return true;
            }

            if (!plugin.checkWorld(p)) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fRTP&8] &7> &cYou can not use rtp in this world!"));
                return false;
            }

            Location originalLocation = p.getLocation();
            Random random = new Random();
            Location teleportLocation = null;
            // nextInt(MaxRange) yields 0 to MaxRange-1, so with MaxRange 1000, x and z fall in
            // 500..1499; a MaxRange of zero or less makes nextInt throw IllegalArgumentException.
            int x = random.nextInt(getConfig().getInt("MaxRange")) + 500;
            int y = 150;
            int z = random.nextInt(getConfig().getInt("MaxRange")) + 500;
            boolean isOnLand = false;

            // Scan downwards from y=150 until the first non-air block with air above it, passing
            // the bedrock roof of the Nether, and no lower than y=0 over the void
            while (!isOnLand && y >= 0) {
                teleportLocation = new Location(p.getWorld(), x, y, z);
                // Any such block but bedrock ends the scan, so the hit can be water or leaves; y is
                // then that block's own level.
                Material type = teleportLocation.getBlock().getType();
                if (type != Material.AIR && type != Material.BEDROCK && teleportLocation.clone().add(0, 1, 0).getBlock().getType() == Material.AIR) {
                    isOnLand = true;
                } else {
                    y--;
                }
            }

            // The scan ran past y=0 without finding a block with air above it.
            if (!isOnLand) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fRTP&8] &7> &cNo place to land was found, try again!"));
                return true;
            }

            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Teleport-Message.Before")));

            // The copy is needed because teleportLocation is reassigned in the loop and so cannot
            // be captured by the anonymous task.
            Location finalTeleportLocation = teleportLocation.clone();
            // Scheduled 60 ticks later, about three seconds at 20 ticks per second.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Adding 1 to y puts the feet in the air block above the found block.
                    p.teleport(new Location(p.getWorld(), finalTeleportLocation.getX(), finalTeleportLocation.getY() + 1, finalTeleportLocation.getZ()));
                    FileConfiguration config = plugin.getConfig();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Teleport-Message.After").replace("$distance$",String.valueOf((int) finalTeleportLocation.distance(originalLocation)))));

                    if(config.getBoolean("Particles.Enabled")) {
                        // Particle.valueOf throws IllegalArgumentException if the configured name
                        // is not a Particle constant.
                        p.spawnParticle(Particle.valueOf(config.getString("Particles.Effect")), p.getLocation().add(0, 1, 0), 50);
                    }
                    // The effect lasts 40 ticks (two seconds) at amplifier 255.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE,40,255,true,false));

                    if (config.getBoolean("Blindness-Effect")) {
                        p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS,40,1,false,false));
                    }
                }
            }.runTaskLater(this, 60);

            FileConfiguration config = plugin.getConfig();

            // Integer.valueOf throws NumberFormatException for a non-numeric value. The cooldown
            // starts when the command runs, so it overlaps the three-second teleport delay.
            cooldownTime.put(p, Integer.valueOf(config.getString("Cooldown-Time")));
            cooldownTask.put(p, new BukkitRunnable() {
                @Override
                public void run() {

                    // Each run subtracts one second; with Cooldown-Time 10 the value reaches 0 on
                    // the tenth run, roughly ten seconds after the command.
                    cooldownTime.put(p, cooldownTime.get(p) - 1);

                    if (cooldownTime.get(p) <= 0) {
                        cooldownTime.remove(p);
                        cooldownTask.remove(p);

                        // Cancelling stops the repeating timer once both map entries are gone, so
                        // the next /rtp creates a fresh task.
                        cancel();
                        FileConfiguration config = plugin.getConfig();
                        if (config.getBoolean("Cooldown-Messages.Cooldown-Ended.Enabled")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Cooldown-Messages.Cooldown-Ended.Message")));
                        }

                    }
                }
            });
            // A first delay and period of 20 ticks make each run one second apart.
            cooldownTask.get(p).runTaskTimer(this, 20L, 20L);
            return true;
        }
        return false;
    }

    /**
     * The blacklist takes precedence; the whitelist is consulted only when the blacklist is
     * disabled, and with neither enabled every world is allowed.
     */
    public boolean checkWorld(Player player) {
        if (getConfig().getBoolean("Teleportation.worlds.blacklist.enabled")) {
            List<String> worlds = getConfig().getStringList("Teleportation.worlds.blacklist.blocked-worlds");
            return !worlds.contains(player.getLocation().getWorld().getName());

        } else if (getConfig().getBoolean("Teleportation.worlds.whitelist.enabled")) {
            List<String> worlds = getConfig().getStringList("Teleportation.worlds.whitelist.allowed-worlds");
            return worlds.contains(player.getLocation().getWorld().getName());
        }
        return true;
    }
}
