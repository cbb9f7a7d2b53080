// Stand-in for the Bukkit API (stubs/bukkit): a command owned by a plug-in, run through its executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) { super(name); this.owner = owner; this.executor = owner; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // A disabled plug-in makes this return true silently here; Bukkit throws a
        // CommandException.
        if (!owner.isEnabled() || !testPermission(sender)) return true;
        boolean ok = executor.onCommand(sender, this, label, args);
        if (!ok && !getUsage().isEmpty()) for (String l : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(l);
        return ok;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> r = completer != null ? completer.onTabComplete(sender, this, alias, args) : null;
        return r != null ? r : super.tabComplete(sender, alias, args);
    }

    public Plugin getPlugin() { return owner; }
}
