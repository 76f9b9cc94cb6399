package org.bukkit.configuration;

import java.util.Map;

/**
 * Stand-in for Bukkit's ConfigurationSection: values read from YAML maps by dotted path, e.g.
 * "sounds.volume" is the key volume under sounds.
 */
public class ConfigurationSection {
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values == null ? Map.of() : values;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            // A key that YAML reads as a number or boolean is not found here; Bukkit stores every
            // key as a string.
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean flag ? flag : def;
    }
}
