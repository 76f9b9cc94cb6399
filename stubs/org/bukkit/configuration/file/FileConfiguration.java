package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: a YAML file read through SnakeYAML. */
public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Path file) {
        super(read(file));
    }

    private static Map<?, ?> read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new Yaml().load(reader);
        } catch (IOException e) {
            // A missing or unreadable file throws here; Bukkit's loadConfiguration logs the error
            // and returns an empty config.
            throw new UncheckedIOException(e);
        }
    }
}
