// Stand-in for the Bukkit API (stubs/bukkit): a section of a configuration (dotted paths, nested sections, defaults).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection parent;
    /**
     * The path separator is fixed to '.' here; in Bukkit it comes from the root's options.
     */
    private final String name, path;
    // only used on the root
    protected ConfigurationSection defaults;
    protected boolean copyDefaults;

    protected ConfigurationSection() { parent = null; name = ""; path = ""; }

    protected ConfigurationSection(ConfigurationSection parent, String name) {
        this.parent = parent; this.name = name;
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    public ConfigurationSection getRoot() { return parent == null ? this : parent.getRoot(); }
    public String getName() { return name; }

    private String full(String p) { return path.isEmpty() ? p : path + "." + p; }

    private ConfigurationSection defaultSection() {
        ConfigurationSection d = getRoot().defaults;
        if (d == null) return null;
        return path.isEmpty() ? d : d.getConfigurationSection(path);
    }

    private Object raw(String p) {
        int i = p.indexOf('.');
        if (i < 0) return map.get(p);
        Object child = map.get(p.substring(0, i));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).raw(p.substring(i + 1)) : null;
    }

    public Object get(String p) {
        Object v = raw(p);
        if (v != null) return v;
        ConfigurationSection d = getRoot().defaults;
        return d == null ? null : d.get(full(p));
    }

    public Object get(String p, Object def) { Object v = raw(p); return v != null ? v : def; }

    public void set(String p, Object value) {
        int i = p.indexOf('.');
        if (i >= 0) {
            String head = p.substring(0, i);
            Object child = map.get(head);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) return;
                child = createSection(head);
            }
            ((ConfigurationSection) child).set(p.substring(i + 1), value);
            return;
        }
        if (value == null) map.remove(p);
        else if (value instanceof Map) createSection(p, (Map<?, ?>) value);
        else map.put(p, value);
    }

    public ConfigurationSection createSection(String p) {
        int i = p.indexOf('.');
        if (i >= 0) {
            Object child = map.get(p.substring(0, i));
            if (!(child instanceof ConfigurationSection)) child = createSection(p.substring(0, i));
            return ((ConfigurationSection) child).createSection(p.substring(i + 1));
        }
        ConfigurationSection s = new ConfigurationSection(this, p);
        map.put(p, s);
        return s;
    }

    public ConfigurationSection createSection(String p, Map<?, ?> values) {
        ConfigurationSection s = createSection(p);
        for (Map.Entry<?, ?> e : values.entrySet()) s.set(String.valueOf(e.getKey()), e.getValue());
        return s;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection)
                for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
        }
        ConfigurationSection d = getRoot().copyDefaults ? defaultSection() : null;
        if (d != null) keys.addAll(d.getKeys(deep));
        return keys;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : getKeys(deep)) out.put(k, get(k));
        return out;
    }

    /** Nested plain maps (defaults merged when copyDefaults is on), for saving. */
    public Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : getKeys(false)) {
            Object v = get(k);
            out.put(k, v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
        }
        return out;
    }

    public boolean contains(String p) { return get(p) != null; }

    public ConfigurationSection getConfigurationSection(String p) {
        Object v = get(p);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    public String getString(String p) { return getString(p, null); }
    /**
     * Unlike Bukkit's MemorySection, a value that is a section yields def here rather than its
     * toString. Because get(p) reads the root's defaults, a value added with addDefault also wins
     * over def, whereas in Bukkit an explicit def skips the defaults. The typed getters below
     * share that second point.
     */
    public String getString(String p, String def) { Object v = get(p); return v != null && !(v instanceof ConfigurationSection) ? v.toString() : def; }
    public int getInt(String p) { return getInt(p, 0); }
    public int getInt(String p, int def) { Object v = get(p); return v instanceof Number ? ((Number) v).intValue() : def; }
    public long getLong(String p) { return getLong(p, 0L); }
    public long getLong(String p, long def) { Object v = get(p); return v instanceof Number ? ((Number) v).longValue() : def; }
    public double getDouble(String p) { return getDouble(p, 0D); }
    public double getDouble(String p, double def) { Object v = get(p); return v instanceof Number ? ((Number) v).doubleValue() : def; }
    public boolean getBoolean(String p) { return getBoolean(p, false); }
    public boolean getBoolean(String p, boolean def) { Object v = get(p); return v instanceof Boolean ? (Boolean) v : def; }
    public List<?> getList(String p) { return getList(p, null); }
    public List<?> getList(String p, List<?> def) { Object v = get(p); return v instanceof List ? (List<?>) v : def; }

    public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        List<?> l = getList(p);
        // Any non-null element is turned into a string here; Bukkit keeps only strings and
        // primitive wrappers and skips the rest.
        if (l != null) for (Object o : l) if (o != null) out.add(o.toString());
        return out;
    }

    public void addDefault(String p, Object value) {
        ConfigurationSection root = getRoot();
        if (root.defaults == null) root.defaults = new ConfigurationSection();
        root.defaults.set(full(p), value);
    }
}
