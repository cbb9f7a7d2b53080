/*
 * Reads rewards.yml from the proxy plugin's data folder and turns each top-level section into a
 * Reward, stored in the inherited rewards map under its type. Each section gives a type name, a
 * minLevel and type-specific params: a team size, a map of upper-cased keys to integers, or a list
 * of permissions. A section whose type matches no RewardType.Type constant is logged and skipped,
 * while an unreadable file stops the whole load with an unchecked exception.
 */
package net.dorveza.skycadeskyblock.proxy.rewards;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.dorveza.skycadeskyblock.common.rewards.Reward;
import net.dorveza.skycadeskyblock.common.rewards.RewardManager;
import net.dorveza.skycadeskyblock.common.rewards.RewardType;
import net.dorveza.skycadeskyblock.proxy.DorvezaSkyblockProxyPlugin;

public class BungeeRewardManager extends RewardManager {

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void load() {
        File file = new File(DorvezaSkyblockProxyPlugin.getInstance().getDataFolder(), "rewards.yml");

        Configuration config;
        try {
            // The IOException is wrapped so that load() need not declare it, and callers of load()
            // see a RuntimeException.
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        for (String handle : config.getKeys()) {
            Configuration section = config.getSection(handle);

            RewardType.Type type;
            try {
                // Upper-casing lets the file write "potion" or "Potion"; a name that matches no
                // constant throws IllegalArgumentException, which only skips this handle.
                type = RewardType.Type.valueOf(section.getString("type").toUpperCase());
            } catch (IllegalArgumentException e) {
                DorvezaSkyblockProxyPlugin.getInstance().getLogger().log(Level.SEVERE,
                        "Could not load reward '" + handle + "'.", e);
                continue;
            }

            // A missing minLevel reads as the Bungee configuration default of 0.
            long minLevel = section.getLong("minLevel");

            // Stays null for any type the switch does not list, and that null is what the Reward
            // receives.
            Object configurable = null;
            switch (type) {
                case TEAM_SIZE:
                    configurable = section.getInt("params.team-size");
                    break;
                case POTION:
                    Map<String, Integer> map = new HashMap<>();

                    Configuration params = section.getSection("params");
                    for (String key : params.getKeys()) {
                        // Each key under params becomes upper-case, so "speed: 2" is stored as
                        // SPEED → 2.
                        map.put(key.toUpperCase(), params.getInt(key));
                    }

                    configurable = map;
                    break;
                case PERMISSION:
                    configurable = section.getSection("params").getStringList("permissions");
                    break;
            }

            rewards.put(type, new Reward(handle, type, minLevel, configurable));
        }
    }

}
