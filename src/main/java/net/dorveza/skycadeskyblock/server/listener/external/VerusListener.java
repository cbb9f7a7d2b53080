/*
 * Turns anticheat violations into formatted staff alert lines and sends them across the network,
 * tagged with the server name and the offending player's name.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import me.levansj01.verus.api.VerusAPI;
import me.levansj01.verus.api.check.Check;
import me.levansj01.verus.api.check.InvalidCheckException;
import me.levansj01.verus.api.events.ViolationEvent;

import net.dorveza.skycadeskyblock.common.packet.VerusMessagePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VerusListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onViolation(ViolationEvent event) {
        Check check = event.getCheck();

        // Violations of checks that the anticheat does not flag as alerts are dropped. If the
        // alert lookup throws InvalidCheckException, the catch lets execution fall through, so
        // that check is still reported.
        try {
            if (!VerusAPI.getInstance().getVerusManager().isAlert(check)) {
                return;
            }
        } catch (InvalidCheckException ignored) {
        }

        // Builds a line such as "AntiCheat > Name failed Display SubType VL[3]". The empty strings
        // keep the ChatColor values joined as text.
        String message = ChatColor.DARK_AQUA +
                ""
                + ChatColor.BOLD + "AntiCheat" +
                ChatColor.RESET + "" +
                ChatColor.DARK_GRAY + " > " +
                ChatColor.WHITE + event.getPlayer().getName() +
                ChatColor.GRAY + " failed " +
                ChatColor.WHITE + check.getDisplay() +
                " " + check.getSubType() +
                ChatColor.GRAY + " VL[" +
                ChatColor.BLUE + event.getViolations() +
                ChatColor.GRAY + "]";

        // The player name is passed separately from the formatted message.
        new VerusMessagePacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), message, event.getPlayer().getName()).send();
    }

}
