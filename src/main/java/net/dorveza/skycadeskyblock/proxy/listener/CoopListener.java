/*
 * Packet handlers that keep the proxy's island-to-coop-member map in step with the network. Add
 * and remove packets edit a single island and member pair. A clear packet drops every member of an
 * island and messages those still online. When an island owner quits, a ClearCoopPacket is sent
 * for their island, so a coop ends when its owner leaves.
 */
package net.dorveza.skycadeskyblock.proxy.listener;

import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.Coop;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.packet.AddCoopPacket;
import net.dorveza.skycadeskyblock.common.packet.ClearCoopPacket;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.PlayerQuitEventPacket;
import net.dorveza.skycadeskyblock.common.packet.RemoveCoopPacket;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.proxy.util.Messages;

public class CoopListener
{

    @Handler
    public void onAddCoop(AddCoopPacket packet)
    {
        Coop.all().put(packet.getIslandId(), packet.getUuid());
    }

    @Handler
    public void onRemoveCoop(RemoveCoopPacket packet)
    {
        // Removes only this exact island and member pair; the island's other coop members stay.
        Coop.all().remove(packet.getIslandId(), packet.getUuid());
    }

    @Handler
    public void onClearCoop(ClearCoopPacket packet)
    {
        // removeAll hands back the members it dropped, so each one is messaged once after the
        // island's entry is already gone; members not online on this proxy are skipped.
        for (UUID uuid : Coop.all().removeAll(packet.getIslandId()))
        {
            ProxiedPlayer player = ProxyServer.getInstance().getPlayer(uuid);
            if (player == null || !player.isConnected())
            {
                continue;
            }

            Island island = Island.getById(packet.getIslandId());
            // The owner may have left the network (their quit clears the coop), so the name comes
            // from the cached lookup.
            MojangUtil.PlayerData ownerData = MojangUtil.get(island.getOwner());
            Messages.COOP_WAS_CLEARED.msg(player, "%owner%", ownerData == null ? "unknown" : ownerData.getName());
        }
    }

    @Handler
    public void onPlayerQuitEvent(PlayerQuitEventPacket packet)
    {
        // A player who owns no island has no coop to clear, so nothing is sent.
        Island island = Island.getByOwner(packet.getUuid());
        if (island == null)
        {
            return;
        }

        new ClearCoopPacket(island.getDatabaseId()).send();
    }
}
