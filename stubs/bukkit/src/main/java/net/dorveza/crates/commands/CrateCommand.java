// Stand-in for the maker's crates plug-in (stubs/bukkit): /crate givekey|keyall|transfer|use|keys, firing the plug-in's events.
package net.dorveza.crates.commands;

import java.util.UUID;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.crates.CrateUser;
import net.dorveza.crates.CratesPlugin;
import net.dorveza.crates.crates.Crate;
import net.dorveza.crates.event.CratePostGiveKeyEvent;
import net.dorveza.crates.event.CratePostTransferEvent;
import net.dorveza.crates.event.KeyAllEvent;
import net.dorveza.crates.event.VirtualKeysPostUpdateEvent;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class CrateCommand extends DorvezaCommand {
    public static final Localization.Message ALL_KEY = new Localization.Message("all-key", "&b%player% &agave everyone &e%amount%x %crate% &akey(s)!");
    public static final Localization.Message PLAYER_KEY = new Localization.Message("player-key", "&aYou received &e%amount%x %crate% &akey(s) from &b%player%&a!");
    private static final String USAGE = "/crate givekey <crate> <player> <amount> | keyall <crate> <amount> | transfer <crate> <from> <to> <amount> | use <crate> <player> | keys <player>";
    private final CratesPlugin plugin;

    public CrateCommand(CratesPlugin plugin) {
        super("crate");
        this.plugin = plugin;
        Localization.getInstance().registerMessages("dorveza.crates", ALL_KEY, PLAYER_KEY);
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (args.length < 2 || !sender.hasPermission("crates.admin")) {
            sender.sendMessage(USAGE);
            return;
        }
        if (args[0].equalsIgnoreCase("keys")) {
            sender.sendMessage(args[1] + "'s keys: " + CrateUser.get(Bukkit.getOfflinePlayer(args[1]).getUniqueId()).getKeys());
            return;
        }
        Crate crate = plugin.getCrate(args[1]);
        if (crate == null) {
            sender.sendMessage("Unknown crate " + args[1]);
            return;
        }
        try {
            switch (args[0].toLowerCase()) {
                case "givekey": {
                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
                    int amount = Integer.parseInt(args[3]);
                    crate.giveKey(target.getUniqueId(), amount);
                    if (target.isOnline()) PLAYER_KEY.msg(target.getPlayer(), "%player%", sender.getName(), "%amount%", amount + "", "%crate%", crate.getDisplayName());
                    call(new CratePostGiveKeyEvent(sender.getName(), target.getUniqueId(), crate.getName(), amount));
                    break;
                }
                case "keyall": {
                    int amount = Integer.parseInt(args[2]);
                    for (Player p : Bukkit.getOnlinePlayers()) crate.giveKey(p.getUniqueId(), amount);
                    ALL_KEY.broadcast("%player%", sender.getName(), "%crate%", crate.getDisplayName(), "%amount%", amount + "");
                    UUID senderUuid = sender instanceof Player ? ((Player) sender).getUniqueId() : null;
                    call(new KeyAllEvent(senderUuid, sender.getName(), crate.getName(), amount));
                    break;
                }
                case "transfer": {
                    OfflinePlayer from = Bukkit.getOfflinePlayer(args[2]), to = Bukkit.getOfflinePlayer(args[3]);
                    int amount = Integer.parseInt(args[4]);
                    if (amount <= 0 || CrateUser.get(from.getUniqueId()).getKeys().getOrDefault(crate.getName(), 0) < amount) {
                        sender.sendMessage(from.getName() + " does not have " + amount + " " + crate.getName() + " key(s).");
                        return;
                    }
                    crate.giveKey(from.getUniqueId(), -amount);
                    crate.giveKey(to.getUniqueId(), amount);
                    call(new CratePostTransferEvent(from.getName(), to.getUniqueId(), crate.getName(), amount));
                    break;
                }
                case "use": {
                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
                    if (CrateUser.get(target.getUniqueId()).getKeys().getOrDefault(crate.getName(), 0) < 1) {
                        sender.sendMessage(target.getName() + " has no " + crate.getName() + " key.");
                        return;
                    }
                    crate.giveKey(target.getUniqueId(), -1);
                    call(new VirtualKeysPostUpdateEvent(target.getUniqueId(), crate.getName()));
                    break;
                }
                default:
                    sender.sendMessage(USAGE);
                    return;
            }
            sender.sendMessage("Done: " + String.join(" ", args));
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            sender.sendMessage(USAGE);
        }
    }

    private static void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }
}
