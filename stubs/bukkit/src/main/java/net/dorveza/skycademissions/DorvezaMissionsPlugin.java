// Stand-in for the maker's missions plug-in (stubs/bukkit): missions from its config; /missions shows today's, /missions refresh draws new ones.
package net.dorveza.skycademissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycademissions.events.MissionsRefreshEvent;
import net.dorveza.skycademissions.missions.DailyMissionManager;
import net.dorveza.skycademissions.missions.Mission;
import net.dorveza.skycademissions.util.Messages;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaMissionsPlugin extends JavaPlugin {
    private static DorvezaMissionsPlugin instance;
    private final MissionManager missionManager = new MissionManager();

    public static DorvezaMissionsPlugin getInstance() {
        return instance;
    }

    public MissionManager getMissionManager() {
        return missionManager;
    }

    @Override
    public void onEnable() {
        instance = this;
        ConfigurationSection section = getConfig().getConfigurationSection("missions");
        if (section != null)
            for (String handle : section.getKeys(false)) missionManager.missions.put(handle, new Mission(handle, section.getString(handle)));
        Localization.getInstance().registerMessages("dorveza.missions", Messages.NEWDAILYMISSIONS);
        int daily = getConfig().getInt("daily-count", 3);
        new DorvezaCommand("missions") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                if (args.length > 0 && args[0].equalsIgnoreCase("refresh") && sender.hasPermission("missions.admin")) {
                    List<Mission> drawn = new ArrayList<>(missionManager.missions.values());
                    Collections.shuffle(drawn);
                    MissionsRefreshEvent event = new MissionsRefreshEvent(drawn.subList(0, Math.min(daily, drawn.size())));
                    Bukkit.getPluginManager().callEvent(event);
                    if (event.isCancelled()) return;
                    DailyMissionManager.getInstance().setCurrent(event.getCurrent());
                    Messages.NEWDAILYMISSIONS.broadcast();
                }
                for (Mission m : DailyMissionManager.getInstance().getCurrent()) sender.sendMessage("- " + m.getHandle() + ": " + m.getDescription());
            }
        };
    }

    public static class MissionManager {
        private final Map<String, Mission> missions = new LinkedHashMap<>();

        public Mission getMissionFromName(String handle) {
            return missions.get(handle);
        }
    }
}
