// Stand-in for the Bukkit API (stubs/bukkit): tab completion for a plugin command.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
