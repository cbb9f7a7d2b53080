/*
 * Mirrors crate-key activity from the crates plugin onto the network as packets: global key
 * hand-outs, direct gives, transfers and virtual key balance changes. Each handler reads the event
 * fields, adds this server's name and sends the packet at once. No state is shared between
 * handlers.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import net.dorveza.crates.event.CratePostGiveKeyEvent;
import net.dorveza.crates.event.CratePostTransferEvent;
import net.dorveza.crates.event.KeyAllEvent;
import net.dorveza.crates.event.VirtualKeysPostUpdateEvent;
import net.dorveza.skycadeskyblock.common.packet.CrateTransferPacket;
import net.dorveza.skycadeskyblock.common.packet.KeyAllPacket;
import net.dorveza.skycadeskyblock.common.packet.VirtualKeysUpdatePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CrateListener implements Listener {

    @EventHandler
    public void onKeyAll(KeyAllEvent event) {
        // The sender's id and display name are both carried, along with the crate name and the
        // per-player key amount.
        new KeyAllPacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getSender(),
                event.getSenderName(), event.getCrateName(), event.getAmount()).send();
    }

    @EventHandler
    public void onCratePostGiveKey(CratePostGiveKeyEvent event) {
        // A direct key give is reported with the same packet type as a transfer. The receiving
        // player comes from getPlayerUuid here.
        new CrateTransferPacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getSenderName(),
                event.getPlayerUuid(), event.getCrateName(), event.getAmount()).send();
    }

    /**
     * Counterpart of the method above for a different event type; Bukkit registers both handlers.
     */
    @EventHandler
    public void onCratePostTransfer(CratePostTransferEvent event) {
        // The recipient comes from getTargetUuid rather than getPlayerUuid, but the resulting
        // packet has the same shape as a key give.
        new CrateTransferPacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getSenderName(),
                event.getTargetUuid(), event.getCrateName(), event.getAmount()).send();
    }

    @EventHandler
    public void onVirtualKeysPostUpdate(VirtualKeysPostUpdateEvent event) {
        // Only the player and the crate are sent, with no amount. Receivers learn that the balance
        // changed, not what it changed to.
        new VirtualKeysUpdatePacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getPlayerUuid(), event.getCrateName()).send();
    }

}
