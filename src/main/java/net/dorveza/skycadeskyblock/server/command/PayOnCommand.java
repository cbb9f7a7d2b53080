/*
 * Switches the sender's pay setting on, as the counterpart of /payoff. An async task stores "1"
 * under the player's UUID in the shared Redis hash. It then announces the change with a
 * PayToggleUpdatePacket and confirms it to the player.
 */
package net.dorveza.skycadeskyblock.server.command;

import java.util.UUID;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeskyblock.common.packet.PayToggleUpdatePacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import redis.clients.jedis.Jedis;

public class PayOnCommand extends DorvezaCommand {
    public PayOnCommand() {
        super("payon");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Scheduler.runAsync(() -> {
            UUID uuid = ((Player) sender).getUniqueId();
            // The connection is closed right after the write, before the update packet goes out.
            try (Jedis jedis = Storage.getJedis()) {
                jedis.hset(PayCommand.jedisKey, uuid.toString(), "1");
            }

            new PayToggleUpdatePacket(uuid).send();
            Messages.PAY_TOGGLE_ON.msg(sender);
        });
    }
}
