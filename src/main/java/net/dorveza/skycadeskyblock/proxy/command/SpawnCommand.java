/*
 * A player sender becomes a spawn teleport request for their UUID and is told they are
 * teleporting. Any other sender returns silently, and arguments are ignored.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

/**
 * Sends the player to the safe position of a running spawn server.
 */
public class SpawnCommand extends SkyblockCommand {

    public SpawnCommand() {
        super("spawn");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        TeleportUtil.toSpawn(((ProxiedPlayer) sender).getUniqueId());
        Messages.TELEPORTING.msg(sender);
    }
}
