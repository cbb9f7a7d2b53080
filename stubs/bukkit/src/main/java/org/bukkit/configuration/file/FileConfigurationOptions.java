// Stand-in for the Bukkit API (stubs/bukkit): options of a file configuration.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration config;
    private String header;

    FileConfigurationOptions(FileConfiguration config) { this.config = config; }

    public boolean copyDefaults() { return config.copyDefaultsFlag(); }
    public FileConfigurationOptions copyDefaults(boolean value) { config.copyDefaultsFlag(value); return this; }
    public String header() { return header; }
    public FileConfigurationOptions header(String value) { header = value; return this; }
    public FileConfiguration configuration() { return config; }
}
