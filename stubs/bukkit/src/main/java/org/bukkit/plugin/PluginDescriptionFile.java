// Stand-in for the Bukkit API (stubs/bukkit): the fields of a plugin.yml.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> authors;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String name, String version, String main) {
        this(name, version, main, new ArrayList<>(), new LinkedHashMap<>());
    }

    public PluginDescriptionFile(String name, String version, String main, List<String> authors, Map<String, Map<String, Object>> commands) {
        this.name = name; this.version = version; this.main = main; this.authors = authors; this.commands = commands;
    }

    @SuppressWarnings("unchecked")
    public static PluginDescriptionFile fromYaml(Map<String, Object> y) {
        List<String> authors = new ArrayList<>();
        if (y.get("author") != null) authors.add(String.valueOf(y.get("author")));
        if (y.get("authors") instanceof List) for (Object o : (List<Object>) y.get("authors")) authors.add(String.valueOf(o));
        Map<String, Map<String, Object>> cmds = new LinkedHashMap<>();
        if (y.get("commands") instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) y.get("commands")).entrySet())
            cmds.put(e.getKey(), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<>());
        // Missing fields do not fail here: version falls back to 1.0, and name or main become the
        // text null, where Bukkit rejects such a plugin.yml with InvalidDescriptionException.
        return new PluginDescriptionFile(String.valueOf(y.get("name")), String.valueOf(y.getOrDefault("version", "1.0")), String.valueOf(y.get("main")), authors, cmds);
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public String getFullName() { return name + " v" + version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
