// Stand-in for the maker's printer plug-in (stubs/bukkit), also its plug-in class: "/printer [player]" toggles a creative building session that ends by restoring the game mode.
package net.dorveza.skycadeprinter;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PrinterManager extends JavaPlugin {
    private static PrinterManager instance;
    private final Map<UUID, GameMode> sessions = new ConcurrentHashMap<>();

    public static PrinterManager getInstance() {
        return instance;
    }

    public boolean hasActiveSession(Player player) {
        return sessions.containsKey(player.getUniqueId());
    }

    public void startSession(Player player) {
        sessions.put(player.getUniqueId(), player.getGameMode());
        player.setGameMode(GameMode.CREATIVE);
        player.sendMessage(ChatColor.GREEN + "Printer enabled.");
    }

    public void stopSession(Player player) {
        GameMode previous = sessions.remove(player.getUniqueId());
        if (previous == null) return;
        player.setGameMode(previous);
        player.sendMessage(ChatColor.RED + "Printer disabled.");
    }

    @Override
    public void onEnable() {
        instance = this;
        new DorvezaCommand("printer") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                Player player = args.length > 0 ? Bukkit.getPlayer(args[0]) : sender instanceof Player ? (Player) sender : null;
                if (player == null) sender.sendMessage("/printer <online player>");
                else if (hasActiveSession(player)) stopSession(player);
                else startSession(player);
            }
        };
    }
}
