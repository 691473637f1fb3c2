/*
 * Provides static helpers that read the plugin's main config through JEP.getInstance(). Most of
 * them pass the call straight through. The two string helpers also translate '&' colour codes and
 * expand placeholders.
 */
package me.jep.utils;

import java.util.ArrayList;
import java.util.List;

import me.evrinix.JEP;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class BookManager
{
  /**
   * Builds and returns a new list, leaving oldList unchanged; %break% becomes a newline before
   * colour codes are translated.
   */
  public static List<String> translateList(List<String> oldList)
  {
    List<String> translatedList = new ArrayList<String>();
    for (String string : oldList) {
      translatedList.add(ChatColor.translateAlternateColorCodes('&', string.replace("%break%", "\n")));
    }
    return translatedList;
  }
  
  public static String getString(String path)
  {
    // %prefix% is replaced with General.Prefix before translation, so colour codes written inside
    // the prefix are translated too.
    return ChatColor.translateAlternateColorCodes('&', JEP.getInstance().getConfig().getString(path).replace("%prefix%", JEP.getInstance().getConfig().getString("General.Prefix")));
    
  }
  
  public static boolean getBoolean(String path)
  {
    return JEP.getInstance().getConfig().getBoolean(path);
  }
  
  public static int getInteger(String path)
  {
    return JEP.getInstance().getConfig().getInt(path);
  }
  
  public static double getDouble(String path)
  {
    return JEP.getInstance().getConfig().getDouble(path);
  }
  
  public static List<String> getStringList(String path)
  {
    return JEP.getInstance().getConfig().getStringList(path);
  }
  
  public static FileConfiguration getConfiguration()
  {
    return JEP.getInstance().getConfig();
  }
}
