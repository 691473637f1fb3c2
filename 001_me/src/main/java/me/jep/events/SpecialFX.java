/*
 * Plays a join effect chosen by the SpecialJoinEffect string, and lets ender portals be created
 * only in the end world. DRAGON, WEB and ENCHANT are tested in that order, so only the first one
 * found in the string runs. A string containing NONE skips all three. LIGHTNING is tested
 * separately, so "WEB LIGHTNING" gives both effects and "NONE LIGHTNING" gives lightning alone.
 * The particle effects are repeating tasks on JEP.plugin that run every tick until their own
 * counter passes a limit, then cancel themselves.
 */
package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.PortalType;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCreatePortalEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SpecialFX implements Listener
{
  // JEP JOIN FX EVENTS START
  private JEP plugin;
  public SpecialFX(JEP plugin) {this.plugin = plugin;}
  @EventHandler
  public void JoinUser(PlayerJoinEvent e)
  {
    FileConfiguration config = this.plugin.getConfig();
    final Player player = e.getPlayer();
    if (!config.getString("SpecialJoinEffect").contains("NONE"))
    {
      if (config.getString("SpecialJoinEffect").contains("DRAGON"))
      {
        // The dragon spawns 22 blocks below the player and is set to zero health, so it dies at
        // once; onPortal blocks an ender portal created from it outside the end.
        Location dloc = player.getLocation().add(0.0D, -22.0D, 0.0D);
        EnderDragon enderdragon = player.getWorld().spawn(dloc, EnderDragon.class);
        enderdragon.setHealth(0);
      }
      else if (config.getString("SpecialJoinEffect").contains("WEB"))
      {
        new BukkitRunnable()
        {
          // phi rotates the whole spiral by pi/8 each tick, and the task stops once phi passes
          // 5*pi, after about 40 ticks.
          double phi = 0.0D;
          public void run()
          {
            this.phi += Math.PI / 8;
            // The location is read each tick, so the spiral follows the player as they move.
            Location loc1 = player.getLocation();
            for (double t = 0.0D; t <= 2 * Math.PI; t += Math.PI / 8) {
              for (double i = 0.0D; i <= 1.0D; i += 1.0D)
              {
                // For each t, i = 0 and 1 give two arms half a turn apart. The radius 2*pi - t
                // shrinks from about 6.28 to 0 while the height 0.75*t rises to about 4.7, giving
                // a cone that narrows upward.
                double x = 1.0D * (2 * Math.PI - t) * Math.cos(t + this.phi + i * Math.PI);
                double y = 0.75D * t;
                double z = 1.0D * (2 * Math.PI - t) * Math.sin(t + this.phi + i * Math.PI);
                // add mutates loc1 in place, so the matching subtract puts it back before the next
                // point; otherwise the offsets would pile up.
                loc1.add(x, y, z);
                // With count 0 the offsets act as a direction, and all of them are 0, so each
                // spark appears alone at the point.
                player.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, loc1, 0, 0.0D, 0.0D, 0.0D, 1.0D);
                loc1.subtract(x, y, z);
              }
             }
            if(phi > 5 * Math.PI) {
              cancel();
             }
           }
          }.runTaskTimer(JEP.plugin, 0L, 1L);
        }
      else if (config.getString("SpecialJoinEffect").contains("ENCHANT"))
      {
        new BukkitRunnable()
        {
          double t = Math.PI / 4;
          // Unlike WEB, the location is captured once when the task is created, so the ring stays
          // where the player joined.
          Location loc = player.getLocation();
          public void run()
          {
            // t starts at pi/4 and grows by pi/10 per tick, so the task stops after about 62
            // ticks, once t passes 20.
            this.t += Math.PI / 10;
            for (double theta = 0.0D; theta <= 2 * Math.PI; theta += Math.PI / 32)
            {
              double x = this.t * Math.cos(theta);
              // The height is a damped bounce around 1.5 blocks while the radius t keeps growing.
              // It doesn't depend on theta, so every point in one tick lies at the same height.
              double y = 2.0D * Math.exp(-0.1D * this.t) * Math.sin(this.t) + 1.5D;
              double z = this.t * Math.sin(theta);
              this.loc.add(x, y, z);
              player.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, this.loc, 0, 0.0D, 0.0D, 0.0D, 1.0D);
              this.loc.subtract(x, y, z);
              
              // Together with the loop's pi/32 step, each pass moves theta by 3*pi/64 and spawns
              // two points pi/64 apart, about 86 particles per ring.
              theta += Math.PI / 64;
              x = this.t * Math.cos(theta);
              y = 2.0D * Math.exp(-0.1D * this.t) * Math.sin(this.t) + 1.5D;
              z = this.t * Math.sin(theta);
              this.loc.add(x, y, z);
              player.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, this.loc, 0, 0.0D, 0.0D, 0.0D, 1.0D);
              this.loc.subtract(x, y, z);
             }
             if(t > 20.0D) {
               cancel();
             }
          }
         }.runTaskTimer(JEP.plugin, 0L, 1L);
       }
     }
     if (config.getString("SpecialJoinEffect").contains("LIGHTNING"))
     {
       // strikeLightningEffect only shows lightning, so the two strikes do no damage and start no
       // fire.
       e.getPlayer().getWorld().strikeLightningEffect(e.getPlayer().getLocation());
       e.getPlayer().getWorld().strikeLightningEffect(e.getPlayer().getLocation());
     }
   }
   
   @EventHandler
   public void onPortal(EntityCreatePortalEvent event)
   {
     // If no world named world_the_end is loaded, end is null, the equals check is never true, and
     // every ender portal is cancelled.
     World end = Bukkit.getWorld("world_the_end");
     if ((event.getPortalType().equals(PortalType.ENDER)) && (!event.getEntity().getWorld().equals(end))) {
       event.setCancelled(true);
     }
   }
  
}
