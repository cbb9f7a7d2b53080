// Stand-in for the maker's core library (DorvezaCore): one typed setting read from the core's "settings" section.
package net.dorveza.DorvezaCore;

public class ConfigEntry<T> {
    private final String section;
    private final String key;
    private final T def;

    public ConfigEntry(String section, String key, T def) {
        this.section = section;
        this.key = key;
        this.def = def;
    }

    String path() {
        return "settings." + section + "." + key;
    }

    T getDefault() {
        return def;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object v = CoreSettings.getInstance() == null ? null : CoreSettings.getInstance().get(path());
        if (v == null) return def;
        if (def instanceof Integer && v instanceof Number) return (T) Integer.valueOf(((Number) v).intValue());
        if (def instanceof Long && v instanceof Number) return (T) Long.valueOf(((Number) v).longValue());
        if (def instanceof Double && v instanceof Number) return (T) Double.valueOf(((Number) v).doubleValue());
        if (def instanceof String) return (T) v.toString();
        return def.getClass().isInstance(v) ? (T) v : def;
    }
}
