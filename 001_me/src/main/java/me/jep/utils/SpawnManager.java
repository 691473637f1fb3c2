/*
 * Loads setspawn.yml from the plugin data folder when constructed and keeps it in memory for Spawn
 * and other callers. Edits made through getSpawnsConfig stay in memory and reach disk only when
 * shutDown saves them.
 */
package me.jep.utils;

import java.io.File;
import java.io.IOException;

import me.evrinix.JEP;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class SpawnManager implements Listener
{
  private JEP plugin;
  private File spawnsFile;
  private FileConfiguration spawnsConfig;
  
  /**
   * An IOException from init is only printed, and spawnsConfig then stays null.
   */
  public SpawnManager(JEP plugin)
  {
    try
    {
      this.plugin = plugin;
      init();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public void init()
    throws IOException
  {
    if (!this.plugin.getDataFolder().exists()) {
      // mkdir creates only the last folder level.
      this.plugin.getDataFolder().mkdir();
    }
    this.spawnsFile = new File(this.plugin.getDataFolder(), "setspawn.yml");
    if (!this.spawnsFile.exists()) {
      // A newly created file is empty and loads as an empty configuration.
      this.spawnsFile.createNewFile();
    }
    this.spawnsConfig = YamlConfiguration.loadConfiguration(this.spawnsFile);
  }
  
  public FileConfiguration getSpawnsConfig()
  {
    return this.spawnsConfig;
  }
  
  public void shutDown()
  {
    try
    {
      this.spawnsConfig.save(this.spawnsFile);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
