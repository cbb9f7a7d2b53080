// Stand-in for the maker's crates plug-in (stubs/bukkit): crates from its config, virtual keys in Redis, and the /crate command.
package net.dorveza.crates;

import java.util.HashMap;
import java.util.Map;
import net.dorveza.crates.commands.CrateCommand;
import net.dorveza.crates.crates.Crate;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class CratesPlugin extends JavaPlugin {
    private final Map<String, Crate> crates = new HashMap<>();

    @Override
    public void onEnable() {
        ConfigurationSection section = getConfig().getConfigurationSection("crates");
        if (section != null)
            for (String name : section.getKeys(false))
                crates.put(name.toLowerCase(), new Crate(name, section.getString(name + ".display-name", name)));
        new CrateCommand(this);
    }

    /** The crate editor keeps the crates; in this stand-in the plug-in does it itself. */
    public CratesPlugin getEditorModule() {
        return this;
    }

    public Crate getCrate(String name) {
        return crates.get(name.toLowerCase());
    }
}
