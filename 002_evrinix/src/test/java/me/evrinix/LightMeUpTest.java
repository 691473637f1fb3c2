/*
 * Tests LightMeUp end to end. Before each test a server is started in a temp folder from the
 * plugin's classes and plugin.yml. Each test sends console lines and compares the printed text
 * exactly. run clears the captured output after reading it and fails any step that printed
 * Exception, so each assertion sees only what its own lines printed.
 */
package me.evrinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LightMeUp loaded from its plugin.yml in the Bukkit stand-in server and driven from the console. */
class LightMeUpTest {

	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private String started;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(Path.of("target/classes").toUri().toURL());
		server.enable();
		// Keeps the startup output, since run has already cleared the buffer by the time a test
		// starts.
		started = run();
	}

	private String run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		assertFalse(printed.contains("Exception"), printed);
		return printed;
	}

	@Test
	void startRegistersLight() {
		assertTrue(started.contains("§8[§6LightMeUp§8] §eTime to get lit /light list"), started);
		// From the console, light answers only with its usage line.
		assertEquals("/light <glowstone|lantern|pumpkin|beacon|vision|off|list|help>\n", run("light list"));
	}

	@Test
	void lightHelpAndList() {
		run("join Alex");
		assertEquals("[Alex] §8[§6LMU§8]§7 > §cInvalid type. §7/light §7Types: Glowstone, Lantern, Vision, Pumpkin, Beacon, Off\n", run("cmd Alex light"));
		String help = run("cmd Alex light help");
		// help also plays 40 END_ROD particles for the player.
		assertTrue(help.contains("[Alex] §8> §f/light <type>  §7- Enable a light source.") && help.contains("[Alex] particle END_ROD x40"), help);
		assertEquals("[Alex] §8[§6LMU§8] §7> §fTypes:§7 Glowstone, Lantern, Vision, Pumpkin, Beacon, Off\n", run("cmd Alex light list"));
	}

	@Test
	void aTrailTypeNeedsItsPermission() {
		run("join Alex light.lantern");
		// Alex holds only light.lantern, so glowstone is refused, while Lantern with a capital
		// letter is accepted.
		assertEquals("[Alex] §8[§6LMU§8]§7 > §cYou do not have permission to use glowstone type.\n", run("cmd Alex light glowstone"));
		assertEquals("[Alex] §8[§6LMU§8]§7 > §aTrail set to lantern!§7 /light off to disable.\n", run("cmd Alex light Lantern"));
		// An unknown type prints the invalid-type line with a space after [LMU], unlike the line
		// for no argument.
		assertEquals("[Alex] §8[§6LMU§8] §7> §cInvalid type. §7/light §7Types: Glowstone, Lantern, Vision, Pumpkin, Beacon, Off\n", run("cmd Alex light torch"));
		// The lantern trail shows as SEA_LANTERN at y 63, one below feet at 64.
		assertEquals("[Alex] block change world 3 63 3 SEA_LANTERN\n", run("move Alex 3.5 64 3.5"));
	}

	@Test
	void visionUntilOff() {
		run("join Alex light.vision");
		String vision = run("cmd Alex light vision");
		// 2147483647 is Integer.MAX_VALUE ticks, so night vision lasts until turned off.
		assertTrue(vision.contains("[Alex] potion NIGHT_VISION for 2147483647 ticks, amplifier 1 added"), vision);
		assertEquals("[Alex] §8[§6LMU§8]§7 > §cLight turned off!\n[Alex] potion NIGHT_VISION removed\n", run("cmd Alex light off"));
		// none also turns the light off; with no vision active, only the message prints.
		assertEquals("[Alex] §8[§6LMU§8]§7 > §cLight turned off!\n", run("cmd Alex light none"));
	}

	@Test
	void offRemovesTheTrail() {
		run("join Alex op", "cmd Alex light pumpkin", "cmd Alex light off");
		assertEquals("", run("move Alex 3.5 64 3.5"));
	}

	@Test
	void playersWithinFiftyBlocksOfTheWorldSeeTheTrailForTwentyTicks() {
		run("join Dan", "move Dan 5 64 0 world_nether", "join Alex light.glowstone", "join Bob", "move Bob 40 64 0", "join Cat", "move Cat 60 64 0", "cmd Alex light glowstone");
		// Alex stands at x 5. Bob is 35 blocks away and sees the block; Cat is 55 away and does
		// not. Dan is close but in world_nether and does not see it either.
		assertEquals("[Alex] block change world 5 63 0 GLOWSTONE\n[Bob] block change world 5 63 0 GLOWSTONE\n", run("move Alex 5.5 64 0.5"));
		assertEquals("", run("tick 19"));
		// Ticks 1 to 19 send nothing; on tick 20 both viewers get the grass block back.
		assertEquals("[Alex] block change world 5 63 0 GRASS_BLOCK\n[Bob] block change world 5 63 0 GRASS_BLOCK\n", run("tick"));
	}

	@Test
	void noTrailOverAirNoteBlocksTntOrChests() {
		run("join Alex op", "cmd Alex light beacon", "setblock 1 63 1 NOTE_BLOCK", "setblock 2 63 2 TNT", "setblock 3 63 3 CHEST");
		// At y 70 the block below is air, and note blocks, TNT and chests are also skipped, so
		// nothing is sent.
		assertEquals("", run("move Alex 0.5 70 0.5", "move Alex 1.5 64 1.5", "move Alex 2.5 64 2.5", "move Alex 3.5 64 3.5", "tick 20"));
		assertEquals("[Alex] block change world 4 63 4 BEACON\n", run("move Alex 4.5 64 4.5"));
	}
}
