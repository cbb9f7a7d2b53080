// Stand-in for the maker's leaderboards plug-in (stubs/bukkit): ranks registered statistics; "/leaderboard [owner:name]" prints a top ten.
package net.dorveza.skycadeleaderboards;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaLeaderboards extends JavaPlugin {
    private static DorvezaLeaderboards instance;
    private final Map<String, Statistic> statistics = new ConcurrentHashMap<>();

    public static DorvezaLeaderboards getAPI() {
        return instance;
    }

    public void register(String owner, Statistic statistic) {
        statistics.put(owner + ":" + statistic.getName(), statistic);
    }

    /** The highest values first. */
    public List<Map.Entry<UUID, ? extends Number>> getTop(String id, int size) {
        List<Map.Entry<UUID, ? extends Number>> entries = new ArrayList<>(statistics.get(id).getValues().entrySet());
        entries.sort(Comparator.comparingDouble((Map.Entry<UUID, ? extends Number> e) -> e.getValue().doubleValue()).reversed());
        return entries.subList(0, Math.min(size, entries.size()));
    }

    @Override
    public void onEnable() {
        instance = this;
        new DorvezaCommand("leaderboard") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                if (args.length == 0 || !statistics.containsKey(args[0])) {
                    sender.sendMessage("Leaderboards: " + statistics.keySet());
                    return;
                }
                int rank = 1;
                for (Map.Entry<UUID, ? extends Number> e : getTop(args[0], 10))
                    sender.sendMessage("#" + rank++ + " " + Bukkit.getOfflinePlayer(e.getKey()).getName() + ": " + e.getValue());
            }
        };
    }
}
