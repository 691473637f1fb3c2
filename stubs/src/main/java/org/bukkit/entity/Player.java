// Stand-in for Bukkit's Player: an online player of the stand-in server. What the player sees,
// hears or has changed is printed as a [<player>] line.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final boolean playedBefore;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final PlayerInventory inventory = new PlayerInventory(this);

    /** permissions are lower case. */
    public Player(String name, Location location, boolean op, Set<String> permissions, boolean playedBefore) {
        super(location);
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.playedBefore = playedBefore;
    }

    /** Prints what this player sees, hears or has changed. */
    public void show(String what) {
        Bukkit.getServer().print("[" + name + "] " + what);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op holds every permission here, whereas in Bukkit an op still lacks permissions whose
        // default is false, and a permission can be explicitly negated.
        return op || permissions.contains(permission.toLowerCase());
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    /** Moves the player without a teleport; the console's move line. */
    public void moveTo(Location location) {
        this.location = location;
    }

    public boolean teleport(Location location) {
        // Always succeeds and fires no event, whereas Bukkit fires a PlayerTeleportEvent that a
        // plugin can cancel, making teleport return false.
        this.location = location.clone();
        show("teleport " + location + " " + location.getYaw() + " " + location.getPitch());
        return true;
    }

    public void setHealth(double health) {
        // Only prints, whereas Bukkit throws IllegalArgumentException for health below 0 or above
        // the player's maximum.
        show("health " + health);
    }

    public void setGameMode(GameMode mode) {
        show("game mode " + mode);
    }

    public void setAllowFlight(boolean flight) {
        show("allow flight " + flight);
    }

    public void setFlying(boolean flying) {
        show("flying " + flying);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        show("potion " + effect + " added");
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            show("potion " + type + " removed");
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound + " volume " + volume + " pitch " + pitch + " at " + location);
    }

    public void playNote(Location location, Instrument instrument, Note note) {
        show("note " + instrument + " " + note + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        show("particle " + particle + " x" + count + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        show("particle " + particle + " x" + count + " at " + location + " offset " + offsetX + " " + offsetY + " " + offsetZ + " extra " + extra);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void sendBlockChange(Location location, Material material, byte data) {
        show("block change " + location.getWorld().getName() + " " + (int) location.getX() + " " + (int) location.getY() + " "
                + (int) location.getZ() + " " + material);
    }
}
