/*
 * Places newly created islands on the least-loaded running island server and reloads cached
 * islands on update packets. Allocation counts islands on each running ISLANDS server, picks the
 * lowest count and gives the new island the next index on that server. It then persists the island
 * and sends a paste-schematic packet carrying its database id. The allocation handler is
 * synchronized, so two concurrent creates cannot read the same highest index.
 */
package net.dorveza.skycadeskyblock.proxy.listener;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ProxyServer;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.enums.ServerStatus;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.enums.WorldEnvironment;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.IslandCreateAllocatePacket;
import net.dorveza.skycadeskyblock.common.packet.IslandPasteSchematicPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.ServersUtil;
import net.dorveza.skycadeskyblock.proxy.util.Messages;

public class IslandListener
{

    @Handler
    public synchronized void onIslandCreateAllocate(IslandCreateAllocatePacket packet)
    {
        // Seeding each running island server with zero lets an empty server win the minimum;
        // without it, a server with no islands would never be a candidate.
        Map<String, Integer> serverCount = new HashMap<>();

        // fill the map with empty values
        ServersUtil.all().stream()
                .filter(s -> s.getType() == ServerType.ISLANDS && s.getStatus() == ServerStatus.RUNNING)
                .forEach(s -> serverCount.put(s.getName(), 0));

        // Map each island server to the amount of islands in them
        Island.all(true).filter(i -> {
            // Islands on servers that are unknown or not running are left out of the count.
            ServersUtil.Server server = ServersUtil.get(i.getServer());
            return server != null && server.getStatus() == ServerStatus.RUNNING;
        }).forEach(i -> serverCount.compute(i.getServer(), (s, v) -> v == null ? 1 : v + 1));

        // find the server with the fewest islands
        Map.Entry<String, Integer> entry = serverCount.entrySet().stream()
                .min(Comparator.comparingInt(Map.Entry::getValue))
                .orElse(null);

        // With no running island server there is nothing to choose, so the requesting player is
        // told and no island is created.
        if (entry == null)
        {
            Messages.ISLAND_SERVERS_UNAVAILABLE.msg(ProxyServer.getInstance().getPlayer(packet.getUuid()));
            return;
        }

        // Example: if the chosen server's highest island index is 4, the new island gets 5; a
        // server with no islands starts at 1.
        int index = 1;

        String server = entry.getKey();

        Island island = Island.all(true).filter(i -> i.getServer().equals(server))
                .max(Comparator.comparingInt(Island::getIndex))
                .orElse(null);

        if (island != null)
        {
            index = island.getIndex() + 1;
        }

        Island newIsland = new Island(server, index, packet.getUuid(), packet.getRadius());
        // Persisting comes before the paste packet, which carries newIsland.getDatabaseId().
        newIsland.persist();

        new IslandPasteSchematicPacket(packet.getUuid(), server, packet.getSchematic(), WorldEnvironment.NORMAL, newIsland.getDatabaseId())
                .send();
    }

    @Handler
    public void onIslandUpdate(IslandUpdatePacket packet)
    {
        // The reload runs on the scheduler's async thread; the packet carries only the id of the
        // island to reload.
        Scheduler.runAsync(() -> Island.load(packet.getId()));
    }

}
