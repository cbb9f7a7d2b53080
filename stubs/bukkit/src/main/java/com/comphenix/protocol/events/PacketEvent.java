// Stand-in for ProtocolLib (stubs/bukkit): a packet being sent, which listeners may cancel.
package com.comphenix.protocol.events;

public class PacketEvent {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
