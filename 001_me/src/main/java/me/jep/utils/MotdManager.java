/*
 * Loads motd.yml from the plugin's data folder, first copying the bundled default there when the
 * file is missing, and hands the result out through one shared instance from getManager.
 * setupFiles must run before getConfig or reloadConfig, because the file and the configuration
 * stay null until it does.
 */
package me.jep.utils;

import java.io.File;
import java.io.IOException;

import me.evrinix.JEP;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class MotdManager implements Listener
{
  /**
   * Resolved like VersionManager's: the plugin must already be loaded when this class loads.
   */
  private JEP plugin = JEP.getPlugin(JEP.class);
  public File motdfile;
  public YamlConfiguration motd;
  private static MotdManager manager = new MotdManager();
  
  private MotdManager() {}
  
  public MotdManager(JEP jep) {}
  
  public static MotdManager getManager()
  {
    return manager;
  }
  
  public void setupFiles()
  {
    this.motdfile = new File(this.plugin.getDataFolder(), "motd.yml");
    if (!this.motdfile.exists())
    {
      this.motdfile.getParentFile().mkdirs();
      this.plugin.saveResource("motd.yml", false);
    }
    this.motd = new YamlConfiguration();
    try
    {
      this.motd.load(this.motdfile);
    }
    catch (IOException|InvalidConfigurationException e)
    {
      // A failed load is only printed, and the plugin keeps running with an empty or partly filled
      // configuration.
      e.printStackTrace();
    }
  }
  
  public FileConfiguration getConfig()
  {
    return this.motd;
  }
  
  public void reloadConfig()
  {
    // Replaces the configuration object, so references taken earlier from getConfig keep the old
    // values.
    this.motd = YamlConfiguration.loadConfiguration(this.motdfile);
  }
}
