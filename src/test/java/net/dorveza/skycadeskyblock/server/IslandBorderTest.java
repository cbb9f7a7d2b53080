/*
 * Checks the border packet a player gets on their own island and what happens when they walk off
 * it. The test teleports the player to the island centre. It then polls the per-UUID border map
 * kept by the ProtocolLibrary manager until a packet centred there appears. Next it moves the
 * player 300 blocks east and waits on the test channel for a teleport request back. Finally it
 * clears the map and checks that standing far from every island brings no new border.
 */
package net.dorveza.skycadeskyblock.server;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** S5: the island border follows a player onto their island, and walking off it sends them back to its warp. */
class IslandBorderTest {

    @Test
    void borderIsSentOnTheIslandAndLeavingItSendsThePlayerBack() throws Exception {
        ServerHarness.start();
        Player player = ServerHarness.join("DBorder");
        Island island = ServerHarness.island(player);
        ServerHarness.type("tp DBorder " + (int) island.getCenterX() + " 64 " + (int) island.getCenterZ());
        // The test polls rather than reading once, because the border packet arrives some time
        // after the teleport; doubles 0 and 1 must equal the centre's x and z.
        TestSupport.await("the island's border", () -> {
            PacketContainer border = ProtocolLibrary.getProtocolManager().borders.get(player.getUniqueId());
            return border.getDoubles().read(0) == island.getCenterX() && border.getDoubles().read(1) == island.getCenterZ();
        });
        PacketContainer border = ProtocolLibrary.getProtocolManager().borders.get(player.getUniqueId());
        // Expects the third double to be 460.8, nine tenths of 512.
        assertEquals(512 * 0.9, border.getDoubles().read(2));

        // Packets already on the channel are skipped, so only requests caused by the move below
        // can match.
        int mark = ServerHarness.packets.size();
        ServerHarness.type("move DBorder " + (int) (island.getCenterX() + 300) + " 64 " + (int) island.getCenterZ());
        ServerHarness.awaitPacket(mark, "PLAYER_TELEPORT_REQUEST", "\"playerUuid\":\"" + player.getUniqueId() + "\",\"reason\":1");
        // The request's x is the centre plus 0.5: for a centre x of 1000, the text looked for is
        // "x":1000.5.
        String request = ServerHarness.awaitPacket(mark, "PLAYER_TELEPORT_REQUEST", "\"x\":" + (island.getCenterX() + 0.5));
        assertEquals(true, request.contains("\"server\":\"d01\""), request);

        // A teleport to where no island is lets the player walk there freely.
        ProtocolLibrary.getProtocolManager().borders.remove(player.getUniqueId());
        ServerHarness.expect("tp DBorder -100000 64 -100000", "DBorder is at");
        ServerHarness.expect("wait 2", "waited");
        ServerHarness.expect("move DBorder -99998 64 -100000", "DBorder is at");
        // The entry removed before the teleport is still absent, showing that no border was sent
        // far from every island.
        assertNull(ProtocolLibrary.getProtocolManager().borders.get(player.getUniqueId()));
    }
}
