/*
 * Listens through ProtocolLib to outgoing window-items and window-data packets and ignores all
 * incoming ones.
 */
package net.dorveza.skycadeskyblock.server.util;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListeningWhitelist;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.plugin.Plugin;

public class PacketDebugListener implements PacketListener {

    /**
     * Constructing an instance registers it with the protocol manager straight away.
     */
    public PacketDebugListener() {
        ProtocolLibrary.getProtocolManager().addPacketListener(this);
    }

    @Override
    public void onPacketSending(PacketEvent packetEvent) {
        // Raises a runtime exception for every whitelisted outgoing packet.
        throw new RuntimeException("no biggie");
    }
    @Override
    public void onPacketReceiving(PacketEvent packetEvent) {}

    @Override
    public ListeningWhitelist getSendingWhitelist() {
        return ListeningWhitelist.newBuilder()
                .types(PacketType.Play.Server.WINDOW_ITEMS, PacketType.Play.Server.WINDOW_DATA)
                .build();
    }

    @Override
    public ListeningWhitelist getReceivingWhitelist() {
        return ListeningWhitelist.EMPTY_WHITELIST;
    }

    @Override
    public Plugin getPlugin() {
        // Reports the main plugin instance as the owner of this listener.
        return DorvezaSkyblockServerPlugin.getInstance();
    }
}
