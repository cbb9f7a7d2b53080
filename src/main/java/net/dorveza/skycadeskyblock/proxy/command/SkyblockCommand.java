/*
 * Base for proxy commands. It registers itself with the proxy unless its class carries
 * @SubCommand, and it dispatches on the first argument to child commands held in a name-and-alias
 * map. Dispatch recurses, so children can have their own children, and arguments that match no
 * child go to onCommand unchanged.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;
import net.dorveza.skycadeskyblock.proxy.DorvezaSkyblockProxyPlugin;

public abstract class SkyblockCommand extends Command {

    /**
     * Keys are names and aliases, and a later entry with the same key replaces the earlier one.
     */
    private Map<String, SkyblockCommand> subCommands = new HashMap<>();

    public SkyblockCommand(String name) {
        // A null permission means the proxy and the child check below both let every sender
        // through.
        this(name, null);
    }

    public SkyblockCommand(String name, String permission, String... aliases) {
        super(name, permission, aliases);

        // If command is a subcommand, it will be registered under a parent command
        if (!this.getClass().isAnnotationPresent(SubCommand.class)) {
            // The check uses the runtime class, and SubCommand is not @Inherited, so every
            // concrete child class needs the annotation itself.
            ProxyServer.getInstance().getPluginManager().registerCommand(DorvezaSkyblockProxyPlugin.getInstance(), this);
        }
    }

    public final void addSubCommands(SkyblockCommand... subCommands) {
        for (SkyblockCommand subCommand : subCommands) {
            this.subCommands.put(subCommand.getName(), subCommand);
            for (String alias : subCommand.getAliases()) {
                this.subCommands.put(alias, subCommand);
            }
        }
    }

    @Override
    public final void execute(CommandSender sender, String[] args) {
        if (args.length == 0) {
            onCommand(sender, args);
            return;
        }

        // The typed word is lowercased but keys are stored as given, so child names and aliases
        // must be lowercase to match.
        SkyblockCommand command = subCommands.getOrDefault(args[0].toLowerCase(), null);
        if (command == null) {
            onCommand(sender, args);
        } else {
            String[] newArgs;
            // Example: [add, Bob] dispatches to add with [Bob]; a single word dispatches with an
            // empty array.
            if (args.length == 1) newArgs = new String[0];
            else newArgs = Arrays.copyOfRange(args, 1, args.length);
            // Only the child's own permission is checked here.
            if (command.getPermission() != null && (!sender.hasPermission(command.getPermission()))) {
                sender.sendMessage(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&',
                        "&cYou do not have permission to execute this command!")));
                return;
            }

            command.execute(sender, newArgs);
        }
    }

    public abstract void onCommand(CommandSender sender, String[] args);

}
