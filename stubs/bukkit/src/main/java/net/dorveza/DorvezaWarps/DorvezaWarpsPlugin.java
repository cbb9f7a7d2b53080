// Stand-in for the maker's player warps plug-in (stubs/bukkit): warps kept on this server; /pwarp create|visit|vote|move|list fires its events.
package net.dorveza.DorvezaWarps;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaWarps.data.Warp;
import net.dorveza.DorvezaWarps.events.PlayerWarpCreateEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpTeleportEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpUniqueVisitsUpdateEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpUpdateEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpVotesUpdateEvent;
import net.dorveza.DorvezaWarps.util.Messages;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaWarpsPlugin extends JavaPlugin {
    private static DorvezaWarpsPlugin instance;
    private final WarpsManager warpsManager = new WarpsManager();

    public static DorvezaWarpsPlugin getInstance() {
        return instance;
    }

    public WarpsManager getWarpsManager() {
        return warpsManager;
    }

    @Override
    public void onEnable() {
        instance = this;
        Localization.getInstance().registerMessages("dorveza.warps", Messages.ALERT);
        new DorvezaCommand("pwarp") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                try {
                    String action = args[0].toLowerCase();
                    if (action.equals("list")) {
                        warpsManager.warps.values().forEach(w -> sender.sendMessage("#" + w.getId() + " " + w.getName() + " on " + w.getServer()
                                + " visits=" + w.getVisitors().size() + " votes=" + w.getVoters().size()));
                        return;
                    }
                    Player player = Bukkit.getPlayer(args[1]);
                    if (player == null) {
                        sender.sendMessage(args[1] + " is not online.");
                        return;
                    }
                    if (action.equals("create")) {
                        Warp warp = new Warp(warpsManager.warps.size() + 1, player.getUniqueId(), args[2], player.getLocation());
                        PlayerWarpCreateEvent event = new PlayerWarpCreateEvent(warp, null);
                        Bukkit.getPluginManager().callEvent(event);
                        warp.setServer(event.getServer());
                        warpsManager.warps.put(warp.getId(), warp);
                        sender.sendMessage("Warp #" + warp.getId() + " created.");
                        return;
                    }
                    Warp warp = warpsManager.find(args[2]);
                    UUID uuid = player.getUniqueId();
                    switch (action) {
                        case "visit":
                            PlayerWarpTeleportEvent event = new PlayerWarpTeleportEvent(uuid, warp.getId());
                            Bukkit.getPluginManager().callEvent(event);
                            if (event.isCancelled()) return;
                            if (warp.getVisitors().add(uuid)) Bukkit.getPluginManager().callEvent(new PlayerWarpUniqueVisitsUpdateEvent(warp.getId()));
                            break;
                        case "vote":
                            if (warp.getVoters().add(uuid)) Bukkit.getPluginManager().callEvent(new PlayerWarpVotesUpdateEvent(uuid));
                            break;
                        case "move":
                            warp.setLocation(player.getLocation());
                            Bukkit.getPluginManager().callEvent(new PlayerWarpUpdateEvent(warp.getId()));
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    sender.sendMessage("Done: " + String.join(" ", args));
                } catch (RuntimeException e) {
                    sender.sendMessage("/pwarp list | create <player> <name> | visit|vote|move <player> <warp>");
                }
            }
        };
    }

    public static class WarpsManager {
        private final Map<Integer, Warp> warps = new TreeMap<>();

        public Warp getWarp(int id) {
            return warps.get(id);
        }

        Warp find(String nameOrId) {
            for (Warp w : warps.values()) if (w.getName().equalsIgnoreCase(nameOrId) || String.valueOf(w.getId()).equals(nameOrId)) return w;
            throw new IllegalArgumentException(nameOrId);
        }
    }
}
