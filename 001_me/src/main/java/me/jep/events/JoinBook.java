/*
 * Gives each joining player a written book when GiveJoinBook is true. The title, author and slot
 * come from the plugin config, and the pages come from BookManager's own configuration, passed
 * through translateList.
 */
package me.jep.events;

import me.evrinix.JEP;
import me.jep.utils.BookManager;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class JoinBook implements Listener {

	private JEP plugin;

	public JoinBook(JEP plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void JoinWriteBook(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		if (plugin.getConfig().getBoolean("GiveJoinBook")) {
			ItemStack givenbook = new ItemStack(Material.WRITTEN_BOOK);
			BookMeta bookMeta = (BookMeta) givenbook.getItemMeta();
			bookMeta.setTitle(config.getString("JoinBook.Information.Title"));
			bookMeta.setAuthor(config.getString("JoinBook.Information.Author"));
			bookMeta.setPages(BookManager.translateList(BookManager.getConfiguration().getStringList("JoinBook.Pages")));
			givenbook.setItemMeta(bookMeta);
			// setItem replaces whatever sat in the configured slot rather than using a free one.
			p.getInventory().setItem(config.getInt("JoinBook.Information.Slot"), givenbook);
		}
	}
}
