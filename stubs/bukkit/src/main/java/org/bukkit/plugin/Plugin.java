// Stand-in for the Bukkit API (stubs/bukkit): a loaded plug-in (implemented by JavaPlugin).
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;

/**
 * Bukkit's Plugin also declares getPluginLoader, isNaggable and other members not found here.
 */
public interface Plugin extends CommandExecutor, TabCompleter {
    String getName();
    File getDataFolder();
    PluginDescriptionFile getDescription();
    FileConfiguration getConfig();
    InputStream getResource(String filename);
    void saveConfig();
    void saveResource(String resourcePath, boolean replace);
    void reloadConfig();
    Server getServer();
    boolean isEnabled();
    Logger getLogger();
    void onLoad();
    void onEnable();
    void onDisable();
    ChunkGenerator getDefaultWorldGenerator(String worldName, String id);
}
