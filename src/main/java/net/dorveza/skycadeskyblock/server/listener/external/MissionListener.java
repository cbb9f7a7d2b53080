/*
 * Announces a mission rotation to other servers, sending this server's name and the handles of the
 * current missions.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import java.util.stream.Collectors;

import net.dorveza.skycademissions.events.MissionsRefreshEvent;
import net.dorveza.skycademissions.missions.Mission;
import net.dorveza.skycadeskyblock.common.packet.MissionsRefreshPacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MissionListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onMissionsRefresh(MissionsRefreshEvent event) {
        // Missions are reduced to their handles in list order. Receivers get identifiers only, not
        // mission objects.
        new MissionsRefreshPacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getCurrent().stream().map(Mission::getHandle).collect(
                Collectors.toList())).send();
    }

}
