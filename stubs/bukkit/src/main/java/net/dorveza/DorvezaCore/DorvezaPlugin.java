// Stand-in for the maker's core library (DorvezaCore): base class of the maker's plug-ins.
package net.dorveza.DorvezaCore;

import java.util.Map;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class DorvezaPlugin extends JavaPlugin {

    public void setConfigDefaults(Map<String, Object> defaults) {
        getConfig().addDefaults(defaults);
        getConfig().options().copyDefaults(true);
    }

    /** Writes the config with its defaults to disk and reads it back, so map defaults become sections. */
    public void loadDefaultConfig() {
        saveConfig();
        reloadConfig();
    }

    public void registerListeners(Listener... listeners) {
        for (Listener listener : listeners) getServer().getPluginManager().registerEvents(listener, this);
    }
}
