/*
 * Broadcasts the start of an in-game event to other servers by sending its message, tagged with
 * this server's name, as a packet.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import net.dorveza.skycadeevents.events.EventStartEvent;
import net.dorveza.skycadeskyblock.common.packet.EventStartPacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class EventListener implements Listener {

    /**
     * Cancelled start events are skipped, so only events that really begin are announced.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEventStart(EventStartEvent event) {
        new EventStartPacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getMessage()).send();
    }

}
