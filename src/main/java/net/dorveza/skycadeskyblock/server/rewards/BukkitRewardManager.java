/*
 * Loads level-based rewards from rewards.yml and applies two kinds on this server: potion rewards
 * and no-hunger rewards. load turns each top-level YAML section into a Reward keyed by its type.
 * init starts a repeating task that keeps potion effects topped up for eligible players, and
 * registers this object so the hunger handler runs. Eligibility is decided by each Reward's
 * isEligible.
 */
package net.dorveza.skycadeskyblock.server.rewards;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import net.dorveza.skycadeskyblock.common.rewards.Reward;
import net.dorveza.skycadeskyblock.common.rewards.RewardManager;
import net.dorveza.skycadeskyblock.common.rewards.RewardType;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BukkitRewardManager extends RewardManager implements Listener {

    @Override
    public void init() {
        // The parent init runs first, before the listener is registered and the timer starts.
        super.init();

        DorvezaSkyblockServerPlugin.getInstance().registerListeners(this);

        new BukkitRunnable() {
            @Override
            public void run() {
                // For every online player, each POTION reward they qualify for is applied. The
                // config is cast to a String-to-Integer map because load builds exactly that map
                // for POTION rewards.
                Bukkit.getOnlinePlayers().forEach(player -> RewardManager.getInstance().get(RewardType.Type.POTION).filter(r -> r.isEligible(player)).forEach(r -> {
                    Map<String, Integer> config = (Map<String, Integer>) r.getConfig();

                    for (Map.Entry<String, Integer> entry : config.entrySet()) {
                        // Effect names are looked up directly. load upper-cases the keys so they
                        // match PotionEffectType names.
                        PotionEffectType type = PotionEffectType.getByName(entry.getKey());
                        Integer level = entry.getValue();

                        if (player.hasPotionEffect(type)) {
                            PotionEffect effect = player.getPotionEffect(type);

                            // check if level is greater than required
                            // check if duration is more than 7 seconds
                            // then skip this effect
                            if (effect.getAmplifier() > level - 1) {
                                // The configured level counts from 1 but amplifiers count from 0.
                                // For example, level 2 means amplifier 1, so an existing amplifier
                                // of 2 or more is left alone.
                                continue;
                            }

                            if (effect.getDuration() > 140) {
                                continue;
                            }

                            // A weaker or nearly expired effect is removed first so the fresh one
                            // below replaces it.
                            player.removePotionEffect(type);
                        }

                        // The new effect lasts 140 ticks, about 7 seconds at 20 ticks per second,
                        // at amplifier level-1. A player with no such effect gets it here straight
                        // away.
                        player.addPotionEffect(new PotionEffect(type, 140, level - 1));
                    }
                }));
            }
        }.runTaskTimer(DorvezaSkyblockServerPlugin.getInstance(), 2, 20 * 5);
    }

    @EventHandler(ignoreCancelled = true)
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        // Only players can hold rewards, so hunger changes for other entities are ignored.
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();

        if (RewardManager.getInstance().get(RewardType.Type.NO_HUNGER).anyMatch(r -> r.isEligible(player))) {
            // One matching NO_HUNGER reward is enough. The food level is pinned at 20, a full bar,
            // whatever change was attempted.
            event.setFoodLevel(20);
        }
    }

    @Override
    public void load() {
        File file = new File(DorvezaSkyblockServerPlugin.getInstance().getDataFolder(), "rewards.yml");

        // On first run, the bundled rewards.yml is copied into the data folder without
        // overwriting, then read from disk.
        if (!file.exists()) {
            DorvezaSkyblockServerPlugin.getInstance().saveResource("rewards.yml", false);
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        for (String handle : config.getKeys(false)) {
            ConfigurationSection section = config.getConfigurationSection(handle);

            RewardType.Type type;
            try {
                // The type name is upper-cased before lookup, so "potion" and "POTION" both
                // resolve. An unknown name throws IllegalArgumentException, is logged as SEVERE,
                // and only that reward is skipped.
                type = RewardType.Type.valueOf(section.getString("type").toUpperCase());
            } catch (IllegalArgumentException e) {
                DorvezaSkyblockServerPlugin.getInstance().getLogger().log(Level.SEVERE, "Could not load reward '" + handle + "'.", e);
                continue;
            }

            // If minLevel is missing, the Bukkit config getter returns 0.
            long minLevel = section.getLong("minLevel");
            Object configurable;

            // The shape of the reward's config object depends on its type. TEAM_SIZE holds an int
            // from params.team-size. POTION holds a map of upper-cased effect names to levels.
            // PERMISSION holds the params.permissions string list. Any other type, such as
            // NO_HUNGER, holds null.
            switch (type) {
                case TEAM_SIZE:
                    configurable = section.getInt("params.team-size");
                    break;
                case POTION:
                    Map<String, Integer> map = new HashMap<>();
                    ConfigurationSection params = section.getConfigurationSection("params");
                    for (String key : params.getKeys(false)) {
                        map.put(key.toUpperCase(), params.getInt(key));
                    }
                    configurable = map;
                    break;
                case PERMISSION:
                    configurable = section.getConfigurationSection("params").getStringList("permissions");
                    break;
                default:
                    configurable = null;
                    break;
            }

            // The reward is stored under its type. The section name becomes the reward's handle.
            rewards.put(type, new Reward(handle, type, minLevel, configurable));
        }
    }
}
