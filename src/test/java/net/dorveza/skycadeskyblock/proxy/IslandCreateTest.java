/*
 * Follows the first /is of a player without an island: the create menu on spawn, the click that
 * moves them to i01, the new island row, and the grass block at the island's center. It then reads
 * the center from /is info, checks the block at y 63 there, and moves the player away so that a
 * second /is shows they are sent home.
 */
package net.dorveza.skycadeskyblock.proxy;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** P1 and P2: /is without an island runs the creation, which allocates, pastes and teleports. */
class IslandCreateTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    @Test
    void islandCommandCreatesPastesAndTeleportsThenGoesHome() throws Exception {
        StandInPlayer player = Network.login("Creator", "dorveza.skyblock.island.create", "dorveza.skyblock.island.home");
        Network.awaitOn("Creator", "spawn");

        Network.type("Creator", "/is");
        IslandCommandsTest.awaitInv("spawn", "Creator", "13: GRASS x1 \"New island\"");
        Network.spawn.type("click Creator 13");

        Network.awaitOn("Creator", "i01");
        // Exactly one island row must exist, on server i01 and owned by this player's UUID.
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE server = 'i01' AND ownerUuid = '" + player.getUniqueId() + "'"));
        int at = Network.mark("i01");
        Network.type("Creator", "/is info");
        String center = Network.lines("i01").get(Network.awaitServer("i01", at, "[Creator] Island Center: "));
        // The center line reads "x.0, z.0", so splitting on ", " gives x and z.
        String[] xz = center.replaceAll(".*Island Center: ", "").split(", ");
        int x = (int) Double.parseDouble(xz[0]);
        int z = (int) Double.parseDouble(xz[1]);
        at = Network.mark("i01");
        Network.i01.type("block " + x + " 63 " + z);
        Network.awaitServer("i01", at, "block at world " + x + " 63 " + z + " is GRASS");

        // With an island, /is sends the player home (their own island's home on i01).
        at = Network.mark("i01");
        // Moving the player off the island first means the next teleport line comes from /is.
        Network.i01.type("tp Creator 0 100 0");
        Network.type("Creator", "/is");
        // Home lands at the center plus 0.5, so only the start of the x coordinate is matched.
        Network.awaitServer("i01", at, "Creator teleported to world " + (x + 0.5));
    }
}
