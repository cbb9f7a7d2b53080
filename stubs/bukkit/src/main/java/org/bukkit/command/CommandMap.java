// Stand-in for the Bukkit API (stubs/bukkit): commands by label (name, aliases, "prefix:name"); dispatch of a command line.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;

public class CommandMap {
    private final Map<String, Command> known = new ConcurrentHashMap<>();

    public boolean register(String fallbackPrefix, Command command) { return register(command.getName(), fallbackPrefix, command); }

    public boolean register(String label, String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase().trim();
        known.put(prefix + ":" + label.toLowerCase(), command);
        boolean registered = known.putIfAbsent(label.toLowerCase().trim(), command) == null;
        for (String alias : command.getAliases()) {
            known.put(prefix + ":" + alias.toLowerCase(), command);
            known.putIfAbsent(alias.toLowerCase().trim(), command);
        }
        return registered;
    }

    public Command getCommand(String label) { return known.get(label.toLowerCase()); }
    public Collection<Command> getCommands() { return new LinkedHashSet<>(known.values()); }

    public boolean unregister(Command command) { return known.values().removeIf(c -> c == command); }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ");
        if (parts.length == 0 || parts[0].isEmpty()) return false;
        Command target = getCommand(parts[0]);
        if (target == null) return false;
        // An exception from the command is caught here: the sender gets the red internal-error
        // message and dispatch still returns true. Bukkit instead throws a CommandException and
        // leaves that message to the server.
        try {
            target.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            System.err.println("Unhandled exception executing '" + commandLine + "' in " + target);
            t.printStackTrace();
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        String[] parts = cmdLine.split(" ", -1);
        Command target = getCommand(parts[0]);
        if (target == null || parts.length == 1) {
            List<String> out = new ArrayList<>();
            // Labels are offered unsorted, with no permission check and with prefixed labels left
            // out, unlike Bukkit.
            for (String k : known.keySet()) if (k.startsWith(parts[0].toLowerCase()) && !k.contains(":")) out.add("/" + k);
            return out;
        }
        return target.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
