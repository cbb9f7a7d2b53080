/*
 * Switches the sender's pay setting off. An async task writes "0" for the player's UUID into the
 * Redis hash named by PayCommand.jedisKey. It then sends a PayToggleUpdatePacket so other
 * listeners can refresh, and messages the player.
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

public class PayOffCommand extends DorvezaCommand {
    public PayOffCommand() {
        super("payoff");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Scheduler.runAsync(() -> {
            UUID uuid = ((Player) sender).getUniqueId();
            // Try-with-resources closes the Jedis connection once the write is done, before the
            // packet goes out.
            try (Jedis jedis = Storage.getJedis()) {
                jedis.hset(PayCommand.jedisKey, uuid.toString(), "0");
            }

            new PayToggleUpdatePacket(uuid).send();
            Messages.PAY_TOGGLE_OFF.msg(sender);
        });
    }
}
