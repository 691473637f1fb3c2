// Stand-in for a Bukkit server: no Minecraft server is rebuilt here. It loads plugin jars, keeps
// three flat worlds, the online players, listeners, commands and scheduler ticks, and is driven
// by console lines (see README.md). What a person at the server would see is printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> joinedBefore = new HashSet<>();
    private final List<JavaPlugin> enabled = new ArrayList<>();

    /** A server whose plugins keep their data in folder/plugins, printing to out. */
    public Server(File folder, PrintStream out) {
        this.pluginsFolder = new File(folder, "plugins");
        this.pluginsFolder.mkdirs();
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Bukkit.setServer(this);
    }

    /** java -jar bukkit-standin.jar plugin.jar ...: loads and enables them, then reads console lines. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String jar : args) {
            server.load(new File(jar).toURI().toURL());
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.console(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                server.print("[server] Cannot run '" + line + "': " + e);
            }
        }
        server.stop();
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public void load(URL plugin) throws Exception {
        pluginManager.getPlugins().add(JavaPlugin.load(plugin, pluginsFolder));
    }

    /** Enables each loaded plugin; one that throws is printed and the rest go on. */
    public void enable() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                ((JavaPlugin) plugin).onEnable();
                enabled.add((JavaPlugin) plugin);
            } catch (RuntimeException | LinkageError e) {
                print("[server] Error occurred while enabling " + plugin.getName() + ": " + e);
            }
        }
    }

    public void stop() {
        for (JavaPlugin plugin : enabled) {
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                print("[server] Error occurred while disabling " + plugin.getName() + ": " + e);
            }
        }
        enabled.clear();
    }

    /** Handles one console line (README.md lists them); false after stop. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? online.get(words[1]) : null;
        boolean needsPlayer = List.of("quit", "move", "hunger", "cmd").contains(words[0]);
        if (needsPlayer && player == null) {
            print("[server] No player online by that name");
            return true;
        }
        switch (words[0]) {
        case "" -> { }
        case "stop" -> {
            stop();
            return false;
        }
        case "join" -> join(words);
        case "quit" -> {
            PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
            pluginManager.callEvent(event);
            broadcastUnlessEmpty(event.getQuitMessage());
            online.remove(player.getName());
        }
        case "move" -> {
            World world = words.length > 5 ? worlds.get(words[5]) : player.getWorld();
            player.moveTo(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            pluginManager.callEvent(new PlayerMoveEvent(player));
        }
        case "hunger" -> {
            FoodLevelChangeEvent event = new FoodLevelChangeEvent();
            pluginManager.callEvent(event);
            player.show("food level change " + (event.isCancelled() ? "cancelled" : "not cancelled"));
        }
        case "setblock" -> worlds.get(words.length > 5 ? words[5] : "world")
                .setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4]));
        case "tick" -> {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                scheduler.tick();
            }
        }
        case "cmd" -> player.performCommand(String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
        default -> dispatchCommand(console, line.trim());
        }
        return true;
    }

    /** join name [op] [permission ...] */
    private void join(String[] words) {
        String name = words[1];
        List<String> rest = Arrays.asList(words).subList(2, words.length);
        Set<String> permissions = new HashSet<>();
        rest.forEach(permission -> permissions.add(permission.toLowerCase()));
        // hasPlayedBefore is true only for a name that has already joined since this server
        // started, whereas Bukkit also knows players from their saved data of earlier runs.
        Player player = new Player(name, new Location(worlds.get("world"), 0.5, 64, 0.5), rest.contains("op"), permissions,
                !joinedBefore.add(name));
        online.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
        pluginManager.callEvent(event);
        broadcastUnlessEmpty(event.getJoinMessage());
    }

    private void broadcastUnlessEmpty(String message) {
        if (message != null && !message.isEmpty()) {
            broadcastMessage(message);
        }
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken now, so later joins and quits do not show in it, unlike Bukkit's live
        // unmodifiable view of the online players.
        return List.copyOf(online.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** A command that a plugin declares goes to it; any other is the server's own and printed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        // A command that no plugin declares is only printed here, whereas Bukkit runs its built-in
        // and vanilla commands and tells the sender when a command is unknown.
        print("[server] " + commandLine);
        return false;
    }

    public int broadcastMessage(String message) {
        // Printed once for the whole server, whereas Bukkit sends it to each holder of the
        // broadcast permission and returns how many received it.
        print("[broadcast] " + message);
        return online.size();
    }
}
