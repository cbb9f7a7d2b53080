/*
 * Implements the coop subcommand tree (add, remove, clear and list), each reached through
 * SkyblockCommand's dispatch map by its name. The outer class and every inner class carry
 * @SubCommand, so none of them registers with the proxy; the outer one has to be attached to a
 * parent through addSubCommands. Add, remove and clear work on the island the sender owns, while
 * list uses Island.getByUuid. A bare coop or an unknown first word prints the usage.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import java.util.Objects;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.Coop;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.ProxyLocalization;
import net.dorveza.skycadeskyblock.server.util.vanish.VanishStatus;

@SubCommand
public class CoopCommand extends SkyblockCommand {
    /**
     * The child keys are add, remove and clear plus list; they must stay lowercase because execute
     * lowercases the typed word before lookup.
     */
    CoopCommand() {
        super("coop");
        addSubCommands(new Add(), new Remove(), new Clear(), new CoopList());
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Messages.COOP_USAGE.msg(sender);
    }

    /**
     * Adds a named player to the coop list of the island the sender owns and notifies that player
     * if they are online.
     */
    @SubCommand
    private class Add extends SkyblockCommand {
        Add() {
            super("add");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) {
                return;
            }

            // The args arrive already shifted past "add", so args[0] is the player name; any extra
            // words are ignored.
            if (args.length < 1) {
                Messages.COOP_ADD_USAGE.msg(sender);
                return;
            }

            // Changing coops requires ownership found by getByOwner, not just membership of an
            // island.
            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            MojangUtil.PlayerData data = MojangUtil.get(args[0]);
            // A vanished player gets the same reply as an unknown name, so the reply does not show
            // they exist.
            if (data == null || VanishStatus.isVanished(data.getUuid())) {
                ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            // A duplicate add is rejected before Coop.addCoop is called.
            if (Coop.isCooped(data.getUuid(), island)) {
                Messages.ALREADY_COOPED.msg(sender);
                return;
            }

            Coop.addCoop(island, data.getUuid());
            Messages.COOP_ADDED.msg(sender, "%player%", data.getName());

            // Only a target who is online and connected gets the notice; this code sends nothing
            // to an offline player.
            ProxiedPlayer player = ProxyServer.getInstance().getPlayer(data.getUuid());
            if (player != null && player.isConnected()) {
                Messages.COOP_YOURE_ADDED.msg(player, "%owner%", sender.getName());
            }
        }
    }

    /**
     * Mirrors Add with the same owner and lookup checks, but the player must already be cooped
     * before they are removed and notified.
     */
    @SubCommand
    private class Remove extends SkyblockCommand {
        Remove() {
            super("remove");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) {
                return;
            }

            if (args.length < 1) {
                Messages.COOP_REMOVE_USAGE.msg(sender);
                return;
            }

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            MojangUtil.PlayerData data = MojangUtil.get(args[0]);
            if (data == null || VanishStatus.isVanished(data.getUuid())) {
                ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            if (!Coop.isCooped(data.getUuid(), island)) {
                Messages.NOT_COOPED.msg(sender);
                return;
            }

            Coop.removeCoop(island, data.getUuid());
            Messages.COOP_REMOVED.msg(sender, "%player%", data.getName());

            ProxiedPlayer player = ProxyServer.getInstance().getPlayer(data.getUuid());
            if (player != null && player.isConnected()) {
                Messages.COOP_YOURE_REMOVED.msg(player, "%owner%", sender.getName());
            }
        }
    }

    /**
     * Empties the owner's coop list without checking whether it has entries and without notifying
     * the players removed.
     */
    @SubCommand
    private class Clear extends SkyblockCommand {
        Clear() {
            super("clear");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) {
                return;
            }

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            Coop.clearCoops(island);
            Messages.COOP_CLEARED.msg(sender);
        }
    }

    /**
     * Lists coop names for the island found by getByUuid rather than getByOwner, so ownership is
     * not checked here.
     */
    @SubCommand
    private class CoopList extends SkyblockCommand {
        CoopList() {
            super("list");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) {
                return;
            }

            Island island = Island.getByUuid(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NO_ISLAND.msg(sender);
                return;
            }

            // Each stored UUID is resolved to a name, and unresolved ones are dropped. Example:
            // names Ann and Bo give "&6Coop list: &bAnn&f, &bBo", and an empty list prints just
            // the header.
            sender.sendMessage(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&',
                    "&6Coop list: &b" + Coop.get(island).stream().map(MojangUtil::get).filter(Objects::nonNull)
                            .map(MojangUtil.PlayerData::getName).collect(Collectors.joining("&f, &b")))));
        }
    }
}
