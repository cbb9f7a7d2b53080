// Stand-in for the Bukkit API (stubs/bukkit): a configuration stored as YAML (snakeyaml).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        return new Yaml(o);
    }

    @Override
    public String saveToString() {
        Map<String, Object> m = toMap();
        String header = options().header();
        String body = m.isEmpty() ? "" : yaml().dump(m);
        if (header == null) return body;
        StringBuilder sb = new StringBuilder();
        for (String l : header.split("\n")) sb.append("# ").append(l).append('\n');
        return sb.append(body).toString();
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object o;
        try {
            // Leading # comment lines are not read back into options().header() here, as Bukkit
            // does when loading.
            o = yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        map.clear();
        if (o == null) return;
        if (!(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a map");
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) set(String.valueOf(e.getKey()), e.getValue());
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            if (file.exists()) c.load(file);
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(reader);
        } catch (Exception e) {
            System.err.println("Cannot load configuration from reader: " + e);
        }
        return c;
    }
}
