/*
 * Registers /broadcast (alias bc) under its permission and sends the joined arguments, behind a
 * dark red bold Broadcast tag, to every player on the proxy.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import com.google.common.base.Joiner;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

public class BroadcastCommand extends SkyblockCommand {
    public BroadcastCommand() {
        super("broadcast", "dorveza.core.broadcast", "bc");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // No arguments means no message and no reply.
        if (args.length == 0) {
            return;
        }

        // Example: args [hi, &aall] become "&4&lBroadcast &rhi &aall", so the sender's own &
        // colour codes are translated too.
        String message = ChatColor.translateAlternateColorCodes('&', "&4&lBroadcast &r" + Joiner.on(" ").join(args));
        BaseComponent[] baseComponents = TextComponent.fromLegacyText(message);
        ProxyServer.getInstance().getPlayers().forEach(p -> p.sendMessage(baseComponents));
    }
}
