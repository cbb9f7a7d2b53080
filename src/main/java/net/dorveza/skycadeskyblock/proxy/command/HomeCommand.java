/*
 * Registers /home with its namespaced aliases under the home permission; its onCommand body
 * contains no statements.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;

public class HomeCommand extends SkyblockCommand {

    public HomeCommand() {
        super("home", "dorveza.skyblock.home", "ehome", "essentials:home", "essentials:ehome");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {

    }
}
