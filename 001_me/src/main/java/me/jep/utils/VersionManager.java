/*
 * Manages server_version.yml in the plugin data folder through one shared instance created when
 * the class loads. setupFiles must run before getConfig, because version stays null until then. If
 * the file is missing, setupFiles copies the bundled resource and then loads it. saveConfig writes
 * the in-memory copy back, and reloadConfig replaces that copy with the file on disk.
 */
package me.jep.utils;

import java.io.File;
import java.io.IOException;

import me.evrinix.JEP;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class VersionManager implements Listener
{
  /**
   * The plugin is looked up by class when each instance is built, including the static one.
   */
  private JEP plugin = JEP.getPlugin(JEP.class);
  public File versionfile;
  public YamlConfiguration version;
  private static VersionManager manager = new VersionManager();
  
  private VersionManager() {}
  
  public VersionManager(JEP jep) {}
  
  public static VersionManager getManager()
  {
    return manager;
  }
  
  public void setupFiles()
  {
    this.versionfile = new File(this.plugin.getDataFolder(), "server_version.yml");
    if (!this.versionfile.exists())
    {
      this.versionfile.getParentFile().mkdirs();
      // false means an existing file is never overwritten; the copy is made only when the file is
      // missing.
      this.plugin.saveResource("server_version.yml", false);
    }
    this.version = new YamlConfiguration();
    try
    {
      this.version.load(this.versionfile);
    }
    catch (IOException|InvalidConfigurationException e)
    {
      e.printStackTrace();
    }
  }
  
  public FileConfiguration getConfig()
  {
    return this.version;
  }
  
  /**
   * Reports the outcome on the console rather than throwing, so callers cannot see whether the
   * save failed.
   */
  public void saveConfig()
  {
    try
    {
      this.version.save(this.versionfile);
      Bukkit.getServer().getConsoleSender().sendMessage("Configuration files saved!");
    }
    catch (IOException e)
    {
      Bukkit.getServer().getConsoleSender().sendMessage("Configuration files could not be saved!");
    }
  }
  
  public void reloadConfig()
  {
    // Any changes not yet saved are dropped, and a file that cannot be read leaves an empty
    // configuration.
    this.version = YamlConfiguration.loadConfiguration(this.versionfile);
  }
}
