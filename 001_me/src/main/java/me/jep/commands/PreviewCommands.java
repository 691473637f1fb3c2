/*
 * Lets a player preview the MOTD lines and the join sounds through /jepplay. onCommand checks that
 * the sender is a player and that the command is jepplay, then switches on the lowercased first
 * argument. Each case plays one sound or note at the player's own location and returns true. A
 * missing or unknown argument gets the usage line instead.
 */
package me.jep.commands;

import java.util.ArrayList;
import java.util.List;

import me.evrinix.JEP;
import me.jep.utils.MotdManager;

import org.bukkit.ChatColor;
import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PreviewCommands implements CommandExecutor {

	/**
	 * Overwritten with the configured list on each motd preview, so it holds only the last list
	 * read.
	 */
	List<String> display = new ArrayList<String>();

	public PreviewCommands(JEP plugin) {

	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
		// Non-player senders such as the console get false, which Bukkit treats as a failed
		// command.
		if (!(sender instanceof Player))
			return false;
		Player p = (Player) sender;
		if (command.getName().equalsIgnoreCase("jepplay")) {
			if (args == null || args.length == 0) { // No sound given, show the usage
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&7> &f/jepplay motd, anvil, orb, door " + "chest, bass, bell, chime, flute, piano, guitar, snare"));
				return true;
			}
			switch (args[0].toLowerCase()) { // the first argument (/command <sound>) if the sound is written after the
												// command the game will do whats inside
			case "motd":
				MotdManager motd = MotdManager.getManager();
				display = motd.getConfig().getStringList("MOTD");
				// JoinMOTD is checked per line inside the loop, so with it false no line is sent,
				// yet the anvil sound below still plays.
				for (String message : display) {
					if (motd.getConfig().getBoolean("JoinMOTD")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', message).replace("%player%", p.getName()));
					}
				}
				p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 2.0F, 2.0F);
				return true;
			case "anvil":
				p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 2.0F, 2.0F);
				return true;
			case "orb":
				p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 2.0F, 2.0F);
				return true;
			case "door":
				p.playSound(p.getLocation(), Sound.BLOCK_WOODEN_DOOR_OPEN, 2.0F, 2.0F);
				return true;
			case "chest":
				p.playSound(p.getLocation(), Sound.BLOCK_CHEST_OPEN, 2.0F, 2.0F);
				return true;
			case "bass":
				p.playNote(p.getLocation(), Instrument.BASS_DRUM, Note.natural(1, Note.Tone.C));
				return true;
			case "bell":
				p.playNote(p.getLocation(), Instrument.BELL, Note.natural(1, Note.Tone.C));
				return true;
			case "chime":
				p.playNote(p.getLocation(), Instrument.CHIME, Note.natural(1, Note.Tone.C));
				return true;
			case "flute":
				p.playNote(p.getLocation(), Instrument.FLUTE, Note.natural(1, Note.Tone.C));
				return true;
			case "piano":
				p.playNote(p.getLocation(), Instrument.PIANO, Note.natural(1, Note.Tone.C));
				return true;
			case "guitar":
				p.playNote(p.getLocation(), Instrument.GUITAR, Note.natural(1, Note.Tone.C));
				return true;
			case "snare":
				p.playNote(p.getLocation(), Instrument.SNARE_DRUM, Note.natural(1, Note.Tone.C));
				return true;
			}
			// Reached for any argument no case matches, such as "harp"; because of the
			// lowercasing, "ANVIL" still matches anvil.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&7> &f/jepplay motd, anvil, orb, door " + "chest, bass, bell, chime, flute, piano, guitar, snare"));
			return true;
		}
		return false;
	}
}
