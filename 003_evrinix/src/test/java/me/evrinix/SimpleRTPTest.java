/*
 * Tests SimpleRTP from the console. start copies the built config.yml into the plugin folder with
 * text swaps made in (old, new) pairs, boot starts the server, and run sends lines and returns the
 * captured output. String.replace swaps every occurrence, so old texts such as "Enabled: true\n
 * Effect" take in the next key to pick one of several same-named keys. startWritesTheConfig calls
 * boot alone, so the plugin writes its own copy.
 */
package me.evrinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SimpleRTP loaded from its plugin.yml in the Bukkit stand-in server and driven from the console. */
class SimpleRTPTest {

    /**
     * The countdown line that every accepted rtp prints first.
     */
    private static final String TELEPORTING = "§8[§fRTP§8] §7> §eTeleporting you in 3 seconds...";

    @TempDir
    File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private Path config() {
        return dir.toPath().resolve("plugins/SimpleRTP/config.yml");
    }

    /** Starts with the default config.yml, each text in pairs (old, new) replaced. */
    private String start(String... pairs) throws Exception {
        String config = Files.readString(Path.of("target/classes/config.yml"));
        // pairs must have an even length, since each step reads pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            config = config.replace(pairs[i], pairs[i + 1]);
        }
        Files.createDirectories(config().getParent());
        Files.writeString(config(), config);
        return boot();
    }

    private String boot() throws Exception {
        server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(Path.of("target/classes").toUri().toURL());
        server.enable();
        return run();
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
    void startWritesTheConfig() throws Exception {
        assertEquals("§8[§fSimpleRTP§8]§7> §ePlugin Enabled!\n", boot());
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config()));
    }

    @Test
    void rtpLandsOnTheTopBlockAfterSixtyTicks() throws Exception {
        // Each axis lands between 500 and 499 + MaxRange: only 500 when MaxRange is 1, and 500 to
        // 1499 when it is 1000.
        start("MaxRange: 1000", "MaxRange: 1");
        run("join Alex", "setblock 500 70 500 STONE");
        // For 59 ticks only the countdown shows; the jump comes on tick 60, 3 seconds at 20 ticks
        // each.
        assertEquals("[Alex] " + TELEPORTING + "\n", run("cmd Alex rtp", "tick 59"));
        // The landing is at y 71, one above the stone at 70. 706 is the distance from the join
        // spot at x and z 0.5 to 500, 500: 499.5 × √2 ≈ 706.4.
        assertEquals("[Alex] teleport world 500.0 71.0 500.0 0.0 0.0\n"
                + "[Alex] §8[§fRTP§8] §7> §eYou were teleported §f706 §eblocks away!\n"
                + "[Alex] particle PORTAL x50 at world 500.0 72.0 500.0\n"
                + "[Alex] potion DAMAGE_RESISTANCE for 40 ticks, amplifier 255 added\n"
                + "[Alex] potion BLINDNESS for 40 ticks, amplifier 1 added\n", run("tick"));

        // Both swaps turn effects off; with no block set there, Bob lands at y 64.
        start("Blindness-Effect: true", "Blindness-Effect: false", "Enabled: true\n  Effect", "Enabled: false\n  Effect");
        run("join Bob", "cmd Bob rtp");
        String landed = run("tick 60");
        Matcher place = Pattern.compile("\\[Bob\\] teleport world (\\d+)\\.0 64\\.0 (\\d+)\\.0 ").matcher(landed);
        assertTrue(place.find(), landed);
        for (int i = 1; i <= 2; i++) {
            int axis = Integer.parseInt(place.group(i));
            assertTrue(axis >= 500 && axis <= 1499, landed);
        }
        assertFalse(landed.contains("BLINDNESS") || landed.contains("particle"), landed);
    }

    @Test
    void rtpPassesTheNetherRoofAndRefusesTheVoid() throws Exception {
        start("MaxRange: 1000", "MaxRange: 1");
        run("join Alex", "move Alex 0 64 0 world_nether", "setblock 500 127 500 BEDROCK world_nether", "cmd Alex rtp");
        // A bedrock block at y 127 above 500, 500 in world_nether does not stop the landing at y
        // 64.
        assertTrue(run("tick 60").startsWith("[Alex] teleport world_nether 500.0 64.0 500.0 "));

        run("join Bob");
        for (int y = 0; y <= 63; y++) {
            run("setblock 500 " + y + " 500 AIR");
        }
        // Once y 0 to 63 at 500, 500 is air, only the failure line prints, with no countdown
        // before it.
        assertEquals("[Bob] §8[§fRTP§8] §7> §cNo place to land was found, try again!\n", run("cmd Bob rtp", "tick 60"));
    }

    @Test
    void cooldownCountsDownThenEnds() throws Exception {
        start("Cooldown-Time: 30", "Cooldown-Time: 3");
        run("join Alex", "cmd Alex rtp");
        assertEquals("[Alex] §8[§fRTP§8] §7> §cYou can use rtp again in §f3 §cseconds.\n", run("cmd Alex rtp"));
        // With a cooldown of 3, the wait shows 3 seconds at once and 2 after 20 ticks.
        assertTrue(run("tick 20", "cmd Alex rtp").endsWith("again in §f2 §cseconds.\n"));
        // By tick 60 the cooldown ends and the player is told so.
        assertTrue(run("tick 40").endsWith("[Alex] §8[§fRTP§8] §7> §aYou can use rtp again!\n"));
        assertEquals("[Alex] " + TELEPORTING + "\n", run("cmd Alex rtp"));

        start("Cooldown-Time: 30", "Cooldown-Time: 1", "Enabled: true\n    Message", "Enabled: false\n    Message");
        run("join Bob", "cmd Bob rtp");
        // With the cooldown message's Enabled false, the end notice is not sent.
        assertFalse(run("tick 20").contains("again"));

        start("Cooldown-Time: 30", "Cooldown-Time: 0");
        run("join Cat", "cmd Cat rtp", "tick 20");
        // Cooldown 0 lets a second rtp through 20 ticks after the first.
        assertEquals("[Cat] " + TELEPORTING + "\n", run("cmd Cat rtp"));
    }

    @Test
    void blockedAndUnlistedWorldsAreRefused() throws Exception {
        String refused = "§8[§fRTP§8] §7> §cYou can not use rtp in this world!\n[Alex] /rtp [reload]\n";
        start();
        run("join Alex", "move Alex 0 64 0 world_the_end");
        assertEquals("[Alex] " + refused, run("cmd Alex rtp"));

        // The first swap turns every enabled true to false, the second turns back on the one
        // before allowed, and the third drops the exact "- world" line but keeps world_nether.
        start("enabled: true", "enabled: false", "enabled: false\n      allowed", "enabled: true\n      allowed", "      - world\n", "");
        run("join Bob", "join Cat", "move Cat 0 64 0 world_nether");
        assertEquals("[Bob] " + refused.replace("Alex", "Bob"), run("cmd Bob rtp"));
        assertEquals("[Cat] " + TELEPORTING + "\n", run("cmd Cat rtp"));
    }

    @Test
    void reloadIsForAdminsAndTheConsole() throws Exception {
        start();
        assertEquals("§cOnly players can randomly teleport.\n", run("rtp"));
        Files.writeString(config(), Files.readString(config()).replace("Teleporting you in 3 seconds", "Hold still"));
        run("join Alex");
        // A player without srtp.admin gets no output for rtp reload.
        assertEquals("", run("cmd Alex rtp reload"));
        assertEquals("§8[§fSimpleRTP§8] §7> §eConfig files reloaded!\n", run("rtp reload"));
        // The console's reload made the edited text take effect.
        assertEquals("[Alex] §8[§fRTP§8] §7> §eHold still...\n", run("cmd Alex rtp"));
        run("join Bob srtp.admin");
        assertEquals("[Bob] §8[§fSimpleRTP§8] §7> §eConfig files reloaded!\n", run("cmd Bob rtp reload"));
    }

    @Test
    void getPluginIsTheEnabledPlugin() throws Exception {
        start();
        Object plugin = server.getPluginManager().getPlugins().get(0);
        // getPlugin is static and must give back the very instance the server enabled.
        assertSame(plugin, plugin.getClass().getMethod("getPlugin").invoke(null));
    }
}
