package net.dorveza.skycadeskyblock.server.command;

import net.dorveza.DorvezaCore.guis.data.GUI;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MVGuiCommand extends DorvezaCommand {

    public MVGuiCommand() {
        super("mvgui");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.SPAWN) return;

        if (sender instanceof Player) {
            GUI.openGUI("MVGUI", (Player) sender);
        }
    }
}
