// Stand-in for ProtocolLib (stubs/bukkit): builds packets, runs sending listeners, and "delivers" packets by printing them; the last world border sent to each player is kept in borders.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class ProtocolManager {
    public final Map<UUID, PacketContainer> borders = new ConcurrentHashMap<>();
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer(type);
    }

    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    public void sendServerPacket(Player player, PacketContainer packet, boolean filters) throws InvocationTargetException {
        if (filters) {
            PacketEvent event = new PacketEvent();
            for (PacketListener listener : listeners) {
                if (!listener.getSendingWhitelist().getTypes().contains(packet.getType())) continue;
                try {
                    listener.onPacketSending(event);
                } catch (RuntimeException e) {
                    System.out.println("[ProtocolLib] packet listener of " + listener.getPlugin().getName() + " failed: " + e);
                }
            }
            if (event.isCancelled()) return;
        }
        // A border the player already has is not printed again (the plug-in re-sends it every second).
        if (packet.getType() == PacketType.Play.Server.WORLD_BORDER) {
            PacketContainer last = borders.put(player.getUniqueId(), packet);
            if (last != null && last.toString().equals(packet.toString())) return;
        }
        // Printed, where ProtocolLib sends it to the client; listeners above also got an event
        // carrying neither packet nor player.
        System.out.println("[" + player.getName() + "] (packet) " + packet);
    }
}
