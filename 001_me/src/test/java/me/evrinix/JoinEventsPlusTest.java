/*
 * Drives JoinEventsPlus through ConsoleSession. Each test starts a server with a config edited by
 * start, then feeds console lines such as join, move and cmd. It checks the printed output or the
 * plugin's data files. A second start in the same test reuses the temp folder, so files written by
 * the earlier run, such as setspawn.yml, are read by the next one.
 */
package me.evrinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** Start, stop and the commands of JoinEventsPlus. */
class JoinEventsPlusTest extends ConsoleSession {

	@Test
	void startWritesItsFilesAndSpawnsOutliveARestart() throws Exception {
		has(start("SpawnOnJoin: false"), "§8[§fJoinEventsPlus§8]§b Plugin Enabled!");
		for (String name : List.of("config.yml", "motd.yml", "server_version.yml", "setspawn.yml")) {
			assertTrue(Files.exists(dataFile(name)), name);
		}
		// mode starts as true; the reload test below shows that setting it to false stops the
		// particles that commands otherwise play.
		has(Files.readString(dataFile("server_version.yml")), "mode: true");
		// stop ends the first server after the op Alex saved his position, x 5.5 and z 7.5, with
		// jep setspawn.
		run("join Alex op", "move Alex 5.5 64 7.5", "cmd Alex jep setspawn", "stop");
		has(Files.readString(dataFile("setspawn.yml")), "X: 5.5", "Z: 7.5");

		start("SpawnOnJoin: false");
		// Bob is no op, yet /spawn reaches the point saved before the restart; y prints as the
		// double 64.0.
		has(run("join Bob", "cmd Bob spawn"), "[Bob] teleport world 5.5 64.0 7.5");
	}

	@Test
	void jepShowsIndexHelpAndVersion() throws Exception {
		start();
		run("join Alex");
		String printed = run("cmd Alex jep", "cmd Alex jep help", "cmd Alex jep version");
		// Across the three commands the banner line is printed exactly twice; the version answer
		// is its own single line.
		assertEquals(2, count(printed, "[Alex] §7<>======== §8[§fJoinEventsPlus§8] §7========<>"));
		has(printed, "[Alex] §8> §f/jepplay list  §7- Particle test list.", "[Alex] §8[§fJoinEventsPlus§8] §7> §eVersion 2.8.0");
	}

	@Test
	void reloadRereadsTheFilesForThoseWithThePermission() throws Exception {
		start();
		run("join Alex op", "join Bob");
		// JoinSound is changed on disk before any reload, so Cat hears BELL only if the reload
		// rereads config.yml.
		Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml")).replace("JoinSound: 'ORB'", "JoinSound: 'BELL'"));
		String denied = run("cmd Bob jep reload");
		lacks(denied, "Config reloaded!");
		// Bob lacks the permission, so his reload is refused and he gets the usage line instead.
		has(denied, "[Bob] /jep [help|version|reload|spawn|setspawn]");
		// An accepted reload also plays 50 FIREWORKS_SPARK particles for the sender while mode is
		// true.
		has(run("cmd Alex jep reload"), "[Alex] §8[§fJoinEventsPlus§8] §7> §eConfig reloaded!", "[Alex] particle FIREWORKS_SPARK x50");
		has(run("join Cat"), "[Cat] note BELL");

		Files.writeString(dataFile("server_version.yml"), "mode: false\n");
		String withoutMode = run("cmd Alex jep reload");
		has(withoutMode, "Config reloaded!");
		lacks(withoutMode, "particle");
		// With mode false the reload still works but plays no particle, and the console gets only
		// the message line.
		assertEquals("§8[§fJoinEventsPlus§8] §7> §eConfig reloaded!\n", run("jep reload"));
	}

	@Test
	void setspawnThenSpawnTeleportsInThatWorldOnly() throws Exception {
		start("SpawnOnJoin: false");
		run("join Alex op", "join Bob");
		// Bob is not op, so his setspawn saves nothing and prints no confirmation.
		lacks(run("move Bob 9 64 9", "cmd Bob jep setspawn"), "World Spawn Set!");
		has(run("move Alex 3.5 64 4.5", "cmd Alex jep setspawn"), "World Spawn Set!", "[Alex] particle CRIT_MAGIC x50");

		String spawn = run("move Alex 40 64 40", "cmd Alex spawn");
		has(spawn, "[Alex] teleport world 3.5 64.0 4.5 0.0 0.0");
		// The spawn teleport is followed by exactly 16 FIREWORKS_SPARK particles with count 0 in
		// world.
		assertEquals(16, count(spawn, "[Alex] particle FIREWORKS_SPARK x0 at world "));
		has(run("move Bob 40 64 40", "cmd Bob jep spawn"), "[Bob] teleport world 3.5 64.0 4.5");
		// The spawn belongs to world, so a player in world_nether is not moved by either /spawn or
		// /jep spawn.
		lacks(run("move Bob 1 64 1 world_nether", "cmd Bob spawn", "cmd Bob jep spawn"), "teleport");
		has(run("cmd Alex setspawn"), "§eYou can use §f/jep setspawn §eto set the spawnpoint.");
	}

	@Test
	void spawnOnJoinTeleportsAJoiningPlayer() throws Exception {
		start();
		run("join Alex op", "move Alex 3.5 64 4.5", "cmd Alex jep setspawn");
		// The default config teleports joiners to the saved spawn, which is why the other tests
		// pass SpawnOnJoin: false.
		has(run("join Bob"), "[Bob] teleport world 3.5 64.0 4.5");
	}

	@Test
	void jepplayPlaysTheNamedSoundOrShowsTheList() throws Exception {
		start();
		run("join Alex");
		has(run("cmd Alex jepplay motd"), "[Alex] §eWelcome to the server, §fAlex§e!", "[Alex] sound BLOCK_ANVIL_USE volume 2.0 pitch 2.0");
		has(run("cmd Alex jepplay door"), "[Alex] sound BLOCK_WOODEN_DOOR_OPEN");
		has(run("cmd Alex jepplay SNARE"), "[Alex] note SNARE_DRUM C octave 1");
		String list = "[Alex] §7> §f/jepplay motd, anvil, orb, door chest, bass, bell, chime, flute, piano, guitar, snare";
		has(run("cmd Alex jepplay"), list);
		has(run("cmd Alex jepplay drum"), list);
		// The console gets only the usage line, with no list and no sound.
		assertEquals("/jepplay <motd|anvil|orb|door|chest|bass|bell|chime|flute|piano|guitar|snare>\n", run("jepplay bell"));
	}

	@Test
	void bookManagerReadsTheConfig() throws Exception {
		start("DefaultJoinMessage: '%prefix% &7%player%'", "FadeOut: 2.5");
		// BookManager is loaded through the first plugin's class loader and reached by reflection,
		// so the test needs no compile-time link to it.
		Class<?> books = server.getPluginManager().getPlugins().get(0).getClass().getClassLoader().loadClass("me.jep.utils.BookManager");
		// %prefix% is expanded and &7 becomes §7, while %player% is left for later filling.
		assertEquals("§8[§fJoinEventsPlus§8] §7%player%", call(books, "getString", "DefaultJoinMessage"));
		assertEquals(List.of("§6Welcome to the server!\n§7Have fun.", "§7Type §f/spawn §7to go back to the spawn."),
				call(books, "translateList", call(books, "getStringList", "JoinBook.Pages")));
		assertEquals(true, call(books, "getBoolean", "GiveJoinBook"));
		assertEquals(3, call(books, "getInteger", "Pause"));
		assertEquals(2.5, call(books, "getDouble", "FadeOut"));
		assertEquals("ORB", ((FileConfiguration) call(books, "getConfiguration")).getString("JoinSound"));
	}

	/**
	 * Invokes, with a null receiver, the first public method whose name matches; it throws
	 * NoSuchMethodException when there is none.
	 */
	private static Object call(Class<?> type, String name, Object... args) throws Exception {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name)) {
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
