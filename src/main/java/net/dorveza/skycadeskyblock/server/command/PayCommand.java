/*
 * Lets a player send money to another player named by argument. The command records a 30-second
 * cooldown for the sender. An async task then resolves the recipient through MojangUtil, validates
 * the amount and the sender's balance, checks the recipient's pay toggle, withdraws from the
 * sender, deposits to the recipient and notifies them through a MessagePacket. Pay toggles live in
 * a Redis hash and are read through the static payToggle cache.
 */
package net.dorveza.skycadeskyblock.server.command;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.milkbowl.vault.economy.EconomyResponse;
import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.skycadeskyblock.common.packet.MessagePacket;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.economy.SkyblockEconomy;
import net.dorveza.skycadeskyblock.server.util.Messages;
import net.dorveza.skycadeskyblock.server.util.vanish.VanishStatus;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import redis.clients.jedis.Jedis;

@NoConsole
public class PayCommand extends DorvezaCommand {

    /**
     * Missing keys load as false. An entry set to true lives 30 seconds from its write, which is
     * the cooldown length.
     */
    private LoadingCache<UUID, Boolean> payCooldown = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<UUID, Boolean>() {
                @Override
                public Boolean load(@Nonnull UUID key) {
                    return false;
                }
            });

    /**
     * Built from this instance's name, so each instance reads its own hash of toggles.
     */
    public static final String jedisKey = CoreSettings.getInstance().getThisInstance() + "_payoff";

    public static final LoadingCache<UUID, Boolean> payToggle = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<UUID, Boolean>() {
                @Override
                public Boolean load(@Nonnull UUID uuid) {
                    try (Jedis jedis = Storage.getJedis()) {
                        String payToggle = jedis.hget(jedisKey, uuid.toString());
                        if (payToggle == null) return true;
                        return payToggle.equals("1");
                    }
                }
            });

    public PayCommand() {
        super("pay");
        addSubCommands(new DorvezaCommand[]{new PayOnCommand(), new PayOffCommand(), new PayToggleCommand()});
    }

    private OfflinePlayer get(String name) {
        MojangUtil.PlayerData data = MojangUtil.get(name);
        if (data == null) return null;

        return Bukkit.getOfflinePlayer(data.getUuid());
    }

    @Override
    public void onCommand(CommandSender commandSender, String[] args) {
        Player sender = (Player) commandSender;

        // Holders of the bypass permission skip the check, and the cooldown is written for them
        // anyway.
        if (!sender.hasPermission("dorveza.skyblock.pay.bypass-cooldown")
                && payCooldown.getUnchecked(sender.getUniqueId())) {
            Messages.PAY_COOLDOWN.msg(sender);
            return;
        }

        // The cooldown starts here, before arguments are checked, so even a usage error blocks
        // another try for 30 seconds.
        payCooldown.put(sender.getUniqueId(), true);

        Scheduler.runAsync(() -> {
            if (args.length < 2) {
                Messages.PAY_USAGE.msg(sender);
                return;
            }

            OfflinePlayer player = get(args[0]);
            // Vanished recipients get the same reply as unknown names.
            if (player == null || VanishStatus.isVanished(player.getUniqueId())) {
                Localization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            double amount;
            try {
                amount = Double.parseDouble(args[1]);
            } catch (NumberFormatException e) {
                Messages.ECO_INVALID_DOUBLE.msg(sender);
                return;
            }

            if (amount < 0) {
                Messages.ECO_MUST_BE_POSITIVE.msg(sender);
                return;
            }

            // The balance check comes before the toggle check, so a sender without the funds
            // learns nothing about the recipient's setting.
            if (!SkyblockEconomy.getInstance().has(sender, amount)) {
                Messages.PAY_NOT_ENOUGH.msg(sender);
                return;
            }

            if (!payToggle.getUnchecked(player.getUniqueId())) {
                Messages.PAY_DISABLED.msg(sender);
                return;
            }

            // Withdrawal comes before deposit, so money is taken first; the two calls are separate
            // and not one transaction, and nothing is deposited when the withdrawal fails.
            EconomyResponse senderResponse = SkyblockEconomy.getInstance().withdrawPlayer(sender, amount);
            if (senderResponse.type != EconomyResponse.ResponseType.SUCCESS) {
                Messages.PAY_NOT_ENOUGH.msg(sender);
                return;
            }
            EconomyResponse playerResponse = SkyblockEconomy.getInstance().depositPlayer(player, amount);
            Messages.PAY_DONE.msg(sender,
                    "%player%", player.getName(),
                    "%amount%", senderResponse.amount + "",
                    "%balance%", senderResponse.balance + "");
            // The recipient is told through a MessagePacket carrying the finished PAY_RECEIVED
            // text, with the sender's name and the deposit response's amount and balance filled
            // in.
            new MessagePacket(player.getUniqueId(), Messages.PAY_RECEIVED.getMessage()
                    .replaceAll("%player%", sender.getName())
                    .replaceAll("%amount%", playerResponse.amount + "")
                    .replaceAll("%balance%", playerResponse.balance + "")).send();
        });
    }
}
