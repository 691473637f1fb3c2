// Stand-in for Bukkit's YamlConfiguration: the YAML reading and writing is snakeyaml's.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** The file's configuration; an empty one, with the error printed, when it cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A missing file is an IOException here and is printed, where Bukkit's
            // loadConfiguration quietly returns an empty configuration for it.
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Bukkit.getServer().print("[server] Cannot load " + file + ": " + e);
        }
        return config;
    }

    @Override
    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(Reader reader) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(reader);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        clear();
        if (data instanceof Map<?, ?> map) {
            map.forEach((key, value) -> set(String.valueOf(key), value));
        } else if (data != null) {
            throw new InvalidConfigurationException("Top level is not a map.");
        }
    }

    @Override
    public void save(File file) throws IOException {
        Map<String, Object> map = toMap();
        if (copiesDefaults()) {
            Map<String, Object> merged = new LinkedHashMap<>(defaults.toMap());
            merged.putAll(map);
            map = merged;
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Fails when the parent folder does not exist, whereas Bukkit creates the parent folders
        // before writing.
        Files.writeString(file.toPath(), new Yaml(options).dump(map), StandardCharsets.UTF_8);
    }
}
