/*
 * Lists every warp name to any sender as one gold-labelled line, sorted case-insensitively, each
 * name in aqua and separated by white commas.
 */
package net.dorveza.skycadeskyblock.proxy.command.warp;

import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.dorveza.skycadeskyblock.common.data.Warp;
import net.dorveza.skycadeskyblock.proxy.command.SkyblockCommand;

public class WarpsCommand extends SkyblockCommand
{
    public WarpsCommand()
    {
        super("warps");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args)
    {
        // With no warps the join yields an empty string, so only the "Warps: " label is sent.
        sender.sendMessage(TextComponent.fromLegacyText(ChatColor.GOLD + "Warps: " + ChatColor.AQUA + Warp.all().stream()
                .map(Warp::getName)
                .sorted(String::compareToIgnoreCase)
                .collect(Collectors.joining(ChatColor.WHITE + ", " + ChatColor.AQUA))));
    }
}
