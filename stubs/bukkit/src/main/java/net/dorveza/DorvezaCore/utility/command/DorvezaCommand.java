// Stand-in for the maker's core library (DorvezaCore): a server command that registers itself and routes subcommands.
package net.dorveza.DorvezaCore.utility.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class DorvezaCommand extends Command {
    private final Map<String, DorvezaCommand> subCommands = new HashMap<>();

    public DorvezaCommand(String name) {
        this(name, Collections.<String>emptyList());
    }

    /** Registers with the server unless the class is marked @SubCommand. */
    public DorvezaCommand(String name, List<String> aliases) {
        super(name, "", "/" + name, aliases);
        if (!getClass().isAnnotationPresent(SubCommand.class)) Bukkit.getServer().getCommandMap().register("dorveza", this);
    }

    public abstract void onCommand(CommandSender sender, String[] args);

    public void addSubCommands(DorvezaCommand... commands) {
        for (DorvezaCommand command : commands) {
            subCommands.put(command.getName().toLowerCase(), command);
            for (String alias : command.getAliases()) subCommands.put(alias.toLowerCase(), command);
        }
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        run(sender, args);
        return true;
    }

    private void run(CommandSender sender, String[] args) {
        if (getClass().isAnnotationPresent(NoConsole.class) && !(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return;
        }
        Permissible permissible = getClass().getAnnotation(Permissible.class);
        if (permissible != null && !sender.hasPermission(permissible.value())) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return;
        }
        DorvezaCommand sub = args.length > 0 ? subCommands.get(args[0].toLowerCase()) : null;
        if (sub != null) sub.run(sender, Arrays.copyOfRange(args, 1, args.length));
        else onCommand(sender, args);
    }
}
