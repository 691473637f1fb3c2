package me.evrinix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts JoinEventsPlus from its plugin.yml and classes in the Bukkit stand-in server, and drives
 * it with console lines as a server admin does.
 */
abstract class ConsoleSession {

	@TempDir
	File dir;
	Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Path dataFile(String name) {
		return dir.toPath().resolve("plugins/JoinEventsPlus/" + name);
	}

	void write(String name, String text) throws IOException {
		Files.createDirectories(dataFile(name).getParent());
		Files.writeString(dataFile(name), text);
	}

	/**
	 * Starts a server with the default config.yml, each setting "Key: value" (indented as in the
	 * file) in place of the first line with that key.
	 */
	String start(String... settings) throws Exception {
		String config = Files.readString(Path.of("target/classes/config.yml"));
		for (String setting : settings) {
			String key = setting.substring(0, setting.indexOf(':') + 1);
			config = config.replaceFirst("(?m)^" + Pattern.quote(key) + ".*$", Matcher.quoteReplacement(setting));
		}
		write("config.yml", config);
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(Path.of("target/classes").toUri().toURL());
		server.enable();
		return run();
	}

	/** Sends the console lines and returns what the server printed. */
	String run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		assertFalse(printed.contains("Exception"), printed);
		return printed;
	}

	static void has(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed.contains(part), () -> "missing " + part + " in\n" + printed);
		}
	}

	static void lacks(String printed, String... parts) {
		for (String part : parts) {
			assertFalse(printed.contains(part), () -> "unexpected " + part + " in\n" + printed);
		}
	}

	static int count(String printed, String part) {
		return printed.split(Pattern.quote(part), -1).length - 1;
	}
}
