// Stand-in for the Bukkit API (stubs/bukkit): base class of plug-ins.
// How a plug-in is initialised by the host (org.bukkit.Server):
//  1. stand-ins listed in stubs/bukkit resources stub-plugins.txt ("Name=main.Class") are constructed with their no-arg
//     constructor, then every plugins/*.jar whose plugin.yml names "name" and "main" (own URLClassLoader, host loader as parent);
//  2. init(...) gives each its name/description, data folder plugins/<Name>/, jar file (null for stand-ins), logger;
//     commands listed in plugin.yml are registered as PluginCommands (prefix = plug-in name);
//  3. onLoad() for all (stand-ins first), then the worlds are created, then setEnabled(true) -> onEnable() in the same order;
//  4. on stop, onDisable() in reverse order.
// getConfig() = plugins/<Name>/config.yml with the jar's config.yml (if any) as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder, file, configFile;
    private ClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;
    private volatile boolean enabled;
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();

    /**
     * Accepts any class loader, whereas Bukkit's constructor throws unless its plug-in class
     * loader loaded the class.
     */
    public JavaPlugin() { }

    /** Called by the host before onLoad. file is the plug-in's jar, or null for stand-ins inside stubs/bukkit. */
    public final void init(PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
        this.description = description; this.dataFolder = dataFolder; this.file = file;
        this.classLoader = classLoader; this.configFile = new File(dataFolder, "config.yml");
        this.logger = Logger.getLogger(description.getName());
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            PluginCommand c = getCommand(e.getKey());
            Map<String, Object> m = e.getValue();
            if (m.get("description") != null) c.setDescription(String.valueOf(m.get("description")));
            if (m.get("usage") != null) c.setUsage(String.valueOf(m.get("usage")));
            if (m.get("permission") != null) c.setPermission(String.valueOf(m.get("permission")));
            if (m.get("permission-message") != null) c.setPermissionMessage(String.valueOf(m.get("permission-message")));
            Object al = m.get("aliases");
            List<String> aliases = new ArrayList<>();
            if (al instanceof List) for (Object o : (List<?>) al) aliases.add(String.valueOf(o));
            else if (al != null) aliases.add(String.valueOf(al));
            c.setAliases(aliases);
            Bukkit.getServer().getCommandMap().register(description.getName(), c);
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin p : Bukkit.getPluginManager().getPlugins()) if (clazz.isInstance(p)) return clazz.cast(p);
        throw new IllegalArgumentException(clazz.getName() + " is not loaded");
    }

    public String getName() { return description.getName(); }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public File getFile() { return file; }
    protected ClassLoader getClassLoader() { return classLoader; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }
    public boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        if (value) onEnable(); else onDisable();
    }

    /** Command declared in plugin.yml; created (and registered) on first request for commands not declared there. */
    public PluginCommand getCommand(String name) {
        // Bukkit returns null for a command that plugin.yml does not declare; this stub creates
        // and registers one instead.
        return commands.computeIfAbsent(name.toLowerCase(), n -> {
            PluginCommand c = new PluginCommand(n, this);
            if (description != null && !description.getCommands().containsKey(n)) Bukkit.getServer().getCommandMap().register(getName(), c);
            return c;
        });
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }
    public void onLoad() { }
    public void onEnable() { }
    public void onDisable() { }
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) { return null; }

    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.getResource(filename);
            if (url == null) return null;
            URLConnection c = url.openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        InputStream in = file == null ? null : getResource("config.yml");
        if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.severe("Could not save config to " + configFile + ": " + e);
        }
    }

    public void saveResource(String path, boolean replace) {
        path = path.replace('\\', '/');
        InputStream in = file == null ? null : getResource(path);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + file);
        File out = new File(dataFolder, path);
        try (InputStream i = in) {
            // Returns silently; Bukkit logs a warning that the file already exists.
            if (out.exists() && !replace) return;
            out.getParentFile().mkdirs();
            Files.copy(i, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + out + ": " + e);
        }
    }

    @Override
    public String toString() { return description == null ? getClass().getName() : description.getFullName(); }
}
