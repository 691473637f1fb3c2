/*
 * Plays one configured sound to a joining player at their own location. It matches the JoinSound
 * string with contains against a fixed list of names, tested in order. Only that player hears it,
 * through playSound for the four block and orb sounds and playNote for the instruments. A value
 * containing none of the names plays nothing.
 */
package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinSound implements Listener {

	private JEP plugin;

	public JoinSound(JEP plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void JoinSounds(PlayerJoinEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		// The first name contained wins, so a value with both ANVIL and ORB plays only the anvil.
		// The anvil is played at pitch 8.0F while the other three sounds use 1.0F.
		if (config.getString("JoinSound").contains("ANVIL")) {
			p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 2.0F, 8.0F);
		} else if (config.getString("JoinSound").contains("ORB")) {
			p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 2.0F, 1.0F);
		} else if (config.getString("JoinSound").contains("DOOR")) {
			p.playSound(p.getLocation(), Sound.BLOCK_WOODEN_DOOR_OPEN, 2.0F, 1.0F);
		} else if (config.getString("JoinSound").contains("CHEST")) {
			p.playSound(p.getLocation(), Sound.BLOCK_CHEST_OPEN, 2.0F, 1.0F);
		} else if (config.getString("JoinSound").contains("BASS")) {
			// Every instrument branch plays the same note, octave 1 C, so only the instrument
			// differs between them.
			p.playNote(p.getLocation(), Instrument.BASS_DRUM, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("BELL")) {
			p.playNote(p.getLocation(), Instrument.BELL, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("CHIME")) {
			p.playNote(p.getLocation(), Instrument.CHIME, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("FLUTE")) {
			p.playNote(p.getLocation(), Instrument.FLUTE, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("PIANO")) {
			p.playNote(p.getLocation(), Instrument.PIANO, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("SNARE")) {
			p.playNote(p.getLocation(), Instrument.SNARE_DRUM, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("BASEDRUM")) {
			p.playNote(p.getLocation(), Instrument.BASS_DRUM, Note.natural(1, Note.Tone.C));
		} else if (config.getString("JoinSound").contains("GUITAR")) {
			p.playNote(p.getLocation(), Instrument.GUITAR, Note.natural(1, Note.Tone.C));
		}
	}
}
