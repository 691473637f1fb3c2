/*
 * Teleports a joining player to the spawn saved for their current world when SpawnOnJoin is true.
 * Spawns come from the SpawnManager config, one section per world name. Running at HIGHEST
 * priority lets this teleport come after lower-priority join handlers.
 */
package me.jep.utils;

import me.evrinix.JEP;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Spawn implements Listener
{
  private JEP plugin;
  public Spawn(JEP plugin) {this.plugin = plugin; }
  
  @EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
  public void onJoin(PlayerJoinEvent e)
  {
    if (this.plugin.getConfig().getBoolean("SpawnOnJoin"))
    {
      // The section is keyed by the world name, e.g. "world", and holds X, Y, Z, Yaw and Pitch.
      // Any missing key reads as 0 through getDouble.
      ConfigurationSection section = this.plugin.getSpawnManager().getSpawnsConfig().getConfigurationSection(e.getPlayer().getWorld().getName());
      // A world with no saved spawn leaves the player where they joined.
      if (section == null) {
        return;
      }
      try
      {
        e.getPlayer().teleport(new Location(e.getPlayer().getWorld(), section.getDouble("X"), section.getDouble("Y"), section.getDouble("Z"), (float)section.getDouble("Yaw"), (float)section.getDouble("Pitch")));
      }
      catch (Exception ex)
      {
        // Only operators are told about the failure; other players see nothing.
        if (e.getPlayer().isOp()) {
          e.getPlayer().sendMessage("An error occured with the spawnpoint!");
        }
      }
    }
  }
}
