/*
 * Sets the sender's stored tp-toggle flag, which TpaCommand reads to refuse requests, then saves
 * the player data and sends a PlayerStatusUpdatePacket for the sender so the change is broadcast.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.packet.PlayerStatusUpdatePacket;
import net.dorveza.skycadeskyblock.proxy.util.Messages;

public class TpToggleCommand extends SkyblockCommand {

    public TpToggleCommand() {
        super("tptoggle");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        PlayerData data = PlayerData.load(((ProxiedPlayer) sender).getUniqueId());

        boolean toggle;

        // yes, true and on set the flag; no, false and off clear it, in any letter case. Any other
        // word, or no argument, flips the current value: a false flag with "maybe" becomes true.
        if (args.length > 0) {
            switch (args[0].toLowerCase()) {
                case "yes":
                case "true":
                case "on":
                    toggle = true;
                    break;
                case "no":
                case "false":
                case "off":
                    toggle = false;
                    break;
                default:
                    toggle = !data.isTpToggled();
                    break;
            }
        } else {
            toggle = !data.isTpToggled();
        }

        data.toggleTP(toggle);

        // A true flag means requests are blocked, so it is reported as TELEPORTATION_TOGGLED_OFF
        // and a false one as TELEPORTATION_TOGGLED_ON.
        if (toggle) {
            Messages.TELEPORTATION_TOGGLED_OFF.msg(sender);
        } else {
            Messages.TELEPORTATION_TOGGLED_ON.msg(sender);
        }

        data.persist();

        new PlayerStatusUpdatePacket(((ProxiedPlayer) sender).getUniqueId()).send();
    }
}
