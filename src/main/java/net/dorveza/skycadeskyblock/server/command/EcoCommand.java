/*
 * Admin economy command with give, take and set subcommands that change a player's balance through
 * SkyblockEconomy; the base command alone only prints usage. Each subcommand hands its whole body
 * to Scheduler.runAsync, resolves the name to a UUID through MojangUtil, parses the amount, calls
 * the economy and reports the response's amount and balance back to the sender. The three share
 * the get helper and the same message keys, so changing a placeholder in ECO_DONE means changing
 * all three calls.
 */
package net.dorveza.skycadeskyblock.server.command;

import net.milkbowl.vault.economy.EconomyResponse;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.economy.SkyblockEconomy;
import net.dorveza.skycadeskyblock.server.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

@Permissible("dorveza.skyblock.eco")
public class EcoCommand extends DorvezaCommand {

    public EcoCommand() {
        super("eco");
        addSubCommands(new DorvezaCommand[]{new Give(), new Take(), new Set()});
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Messages.ECO_USAGE.msg(sender);
    }

    /**
     * Resolves a name through MojangUtil, and Bukkit.getOfflinePlayer accepts any UUID, so players
     * who are not online can be found too. Returns null when the lookup gives nothing.
     */
    private OfflinePlayer get(String name) {
        MojangUtil.PlayerData data = MojangUtil.get(name);
        if (data == null) return null;

        return Bukkit.getOfflinePlayer(data.getUuid());
    }

    @SubCommand
    private class Give extends DorvezaCommand {

        Give() {
            super("give");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            // Argument checks run inside the task too, so usage and error messages are sent from
            // it. args needs a name and then an amount, and extra arguments are ignored.
            Scheduler.runAsync(() -> {
                if (args.length < 2) {
                    Messages.ECO_USAGE.msg(sender);
                    return;
                }

                OfflinePlayer player = get(args[0]);
                if (player == null) {
                    Localization.Global.PLAYER_NOT_FOUND.msg(sender);
                    return;
                }

                double amount;
                try {
                    // Any text Double.parseDouble accepts counts, so 1e3 gives 1000.0.
                    amount = Double.parseDouble(args[1]);
                } catch (NumberFormatException e) {
                    Messages.ECO_INVALID_DOUBLE.msg(sender);
                    return;
                }

                // Zero passes this check; only amounts below zero are refused.
                if (amount < 0) {
                    Messages.ECO_MUST_BE_POSITIVE.msg(sender);
                    return;
                }

                EconomyResponse response = SkyblockEconomy.getInstance().depositPlayer(player, amount);
                // The reported amount and balance come from the economy's response, not from the
                // parsed input.
                Messages.ECO_DONE.msg(sender,
                        "%player%", player.getName(),
                        "%amount%", response.amount + "",
                        "%action%", "given to",
                        "%balance%", response.balance + "");
            });
        }
    }

    @SubCommand
    private class Take extends DorvezaCommand {

        Take() {
            super("take");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            Scheduler.runAsync(() -> {
                if (args.length < 2) {
                    Messages.ECO_USAGE.msg(sender);
                    return;
                }

                OfflinePlayer player = get(args[0]);
                if (player == null) {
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

                // The response is reported whatever its type, with the economy's amount and
                // balance.
                EconomyResponse response = SkyblockEconomy.getInstance().withdrawPlayer(player, amount);
                Messages.ECO_DONE.msg(sender,
                        "%player%", player.getName(),
                        "%amount%", response.amount + "",
                        "%action%", "taken from",
                        "%balance%", response.balance + "");
            });
        }
    }

    @SubCommand
    private class Set extends DorvezaCommand {

        Set() {
            super("set");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            Scheduler.runAsync(() -> {
                if (args.length < 2) {
                    Messages.ECO_USAGE.msg(sender);
                    return;
                }

                OfflinePlayer player = get(args[0]);
                if (player == null) {
                    Localization.Global.PLAYER_NOT_FOUND.msg(sender);
                    return;
                }

                // Unlike give and take, set has no sign check, so a negative amount goes to
                // setPlayer as parsed.
                double amount;
                try {
                    amount = Double.parseDouble(args[1]);
                } catch (NumberFormatException e) {
                    Messages.ECO_INVALID_DOUBLE.msg(sender);
                    return;
                }

                EconomyResponse response = SkyblockEconomy.getInstance().setPlayer(player, amount);
                Messages.ECO_DONE.msg(sender,
                        "%player%", player.getName(),
                        "%amount%", response.amount + "",
                        "%action%", "set for",
                        "%balance%", response.balance + "");
            });
        }
    }
}
