/*
 * Sends the command's arguments, joined with single spaces, as one BroadcastPacket, for senders
 * with the broadcast permission; the command is also reachable as bc. With no arguments the packet
 * carries an empty string.
 */
package net.dorveza.skycadeskyblock.server.command;

import com.google.common.base.Joiner;

import java.util.Collections;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.skycadeskyblock.common.packet.BroadcastPacket;

import org.bukkit.command.CommandSender;

@Permissible("dorveza.skyblock.broadcast")
public class BroadcastCommand extends DorvezaCommand {

    public BroadcastCommand() {
        super("broadcast", Collections.singletonList("bc"));
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        new BroadcastPacket(
                Joiner.on(" ").join(args)
        ).send();
    }
}
