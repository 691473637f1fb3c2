// Stand-in for Bukkit's JavaPlugin: a plugin loaded from a jar or a classes folder in its own
// class loader, with its plugin.yml, data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private URLClassLoader loader;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * Creates the main class named by the plugin.yml at url, in a class loader of its own that
     * looks in url first, and gives it the data folder pluginsFolder/name.
     */
    public static JavaPlugin load(URL url, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {url}, JavaPlugin.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(className)) {
                    Class<?> found = findLoadedClass(className);
                    if (found == null && !className.startsWith("java.")) {
                        try {
                            found = findClass(className);
                        } catch (ClassNotFoundException e) {
                            // not the plugin's own: the parent has it
                        }
                    }
                    return found != null ? found : super.loadClass(className, resolve);
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.loader = loader;
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        // Aliases, descriptions and permissions in plugin.yml are not read here, unlike Bukkit.
        declared.forEach((command, properties) -> {
            // A command without a usage gets an empty one here, while Bukkit's default usage is a
            // slash followed by the command name.
            Object usage = properties instanceof Map<?, ?> map ? map.get("usage") : null;
            plugin.commands.put(command.toString().toLowerCase(),
                    new PluginCommand(command.toString(), plugin, usage == null ? "" : usage.toString()));
        });
        return plugin;
    }

    /** The loaded plugin of that class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            // Matches the exact class, whereas Bukkit finds the plugin through the class's loader.
            if (plugin.getClass() == type) {
                return type.cast(plugin);
            }
        }
        throw new IllegalArgumentException(type.getName() + " is not a loaded plugin");
    }

    /** The plugin whose jar holds that class. */
    public static JavaPlugin getProvidingPlugin(Class<?> type) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass().getClassLoader() == type.getClassLoader()) {
                return (JavaPlugin) plugin;
            }
        }
        throw new IllegalArgumentException(type.getName() + " is not in a loaded plugin");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String command) {
        return commands.get(command.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder again, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
        URL defaults = loader.findResource("config.yml");
        if (defaults != null) {
            try (Reader reader = new InputStreamReader(defaults.openStream(), StandardCharsets.UTF_8)) {
                YamlConfiguration defaultConfig = new YamlConfiguration();
                defaultConfig.load(reader);
                config.setDefaults(defaultConfig);
            } catch (IOException | InvalidConfigurationException e) {
                Bukkit.getServer().print("[server] Cannot load the default config.yml of " + name + ": " + e);
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            Bukkit.getServer().print("[server] Could not save config.yml of " + name + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a file from the jar into the data folder, unless it is there and replace is false. */
    public void saveResource(String resource, boolean replace) {
        URL in = loader.findResource(resource);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resource + "' cannot be found");
        }
        File out = new File(dataFolder, resource);
        // An existing file with replace false is skipped silently here, while Bukkit logs a
        // warning that it already exists.
        if (out.exists() && !replace) {
            return;
        }
        out.getParentFile().mkdirs();
        try (InputStream stream = in.openStream()) {
            Files.copy(stream, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Bukkit.getServer().print("[server] Could not save " + resource + " of " + name + ": " + e);
        }
    }
}
