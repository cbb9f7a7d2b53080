/*
 * Checks join routing and the server registry against the shared database and the running i01 and
 * spawn processes. The first test sends a new player to spawn, delivers an invite there, and moves
 * them to i01. It then checks that a later login lands back on i01 and shows the invite again. The
 * second test adds a row for a third islands server, cx1, starts and stops its process, and checks
 * where each new island is placed. Islands are made through spawn's creation GUI. Database state
 * is read as row counts on the dorveza_skyblock_ tables.
 */
package net.dorveza.skycadeskyblock.proxy;

import java.sql.SQLException;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.TestSupport.HostProcess;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** P27: join routing and invites re-sent on join; P28: the server registry (rows, enable and disable packets). */
class NetworkRoutingTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    @Test
    void firstJoinGoesToSpawnThenToTheLastServerAndPendingInvitesAreResent() throws Exception {
        // The host needs an island to invite to. Making it takes them to i01, which the awaitOn
        // below confirms.
        createIsland("CHostIsle");
        TestSupport.await("CHostIsle's island", () -> count("islands WHERE ownerUuid = '" + uuid("CHostIsle") + "'") == 1);
        Network.awaitOn("CHostIsle", "i01");

        // A first login has no saved server, so it lands on spawn. The permission is for the
        // /localserver move later.
        StandInPlayer invitee = Network.login("CInvitee", "dorveza.skyblock.localserver");
        assertEquals("spawn", invitee.getServer().getInfo().getName());
        int m = Network.mark(invitee);
        Network.type("CHostIsle", "/is team invite CInvitee");
        // The invite crosses servers: the host is on i01 while the invitee is still on spawn.
        Network.awaitMessage(invitee, m, "CHostIsle invited you to join their island.");

        Network.type("CInvitee", "/localserver i01");
        Network.awaitOn("CInvitee", "i01");
        // Once the proxy drops the player, the bridge thread types a quit on i01, which is what
        // saves their last server.
        Network.proxy.getConsoleSender().dispatchConsoleLine("quit CInvitee");
        // The next login is only routed to i01 after this row is written, so it must be awaited
        // first.
        TestSupport.await("CInvitee's quit saved on i01", () -> count("players WHERE lastPosServer = 'i01' AND uuid = '" + uuid("CInvitee") + "'") == 1);

        // No permissions are passed this time; the route comes only from the saved lastPosServer.
        invitee = Network.login("CInvitee");
        assertEquals("i01", invitee.getServer().getInfo().getName());
        // Searching from the start of the received list shows the invite was sent again on this
        // join.
        Network.awaitMessage(invitee, 0, "CHostIsle invited you to join their island.");
    }

    @Test
    void islandsGoOnlyToServersThatAnnouncedThemselvesAndDidNotShutDown() throws Exception {
        try (java.sql.Connection c = TestSupport.database(); java.sql.Statement s = c.createStatement()) {
            // If a cx1 row already exists, the insert only sets its port instead of failing.
            s.execute("INSERT INTO dorveza_skyblock_servers (name, type, hostname, port, safePosWorld, safePosX, safePosY, safePosZ, safePosYaw, safePosPitch)"
                    + " VALUES ('cx1', 'ISLANDS', '127.0.0.1', 25590, 'world', 0.5, 100, 0.5, 0, 0) ON DUPLICATE KEY UPDATE port = 25590");
        }
        // The only running islands server gets the first two islands, so it then holds more than a new one.
        for (String name : new String[]{"CIsleOne", "CIsleTwo"}) {
            createIsland(name);
            // Each island must be on i01 before the next is made, so i01 ends up holding two.
            TestSupport.await(name + "'s island on i01", () -> count("islands WHERE server = 'i01' AND ownerUuid = '" + uuid(name) + "'") == 1);
        }

        HostProcess cx1 = new HostProcess("bukkit", "org.bukkit.craftbukkit.Main", TestSupport.serverFolder("cx1", "islands"));
        try {
            cx1.await("Done");
            // Its enable packet makes it a running islands server, the emptiest one.
            createIsland("CIsleThree");
            // cx1 holds none, so it gets the new island over i01 with its two.
            TestSupport.await("CIsleThree's island on cx1", () -> count("islands WHERE server = 'cx1' AND ownerUuid = '" + uuid("CIsleThree") + "'") == 1);
            // Its row registers it with the proxy (the registry reloads the rows every 30 seconds).
            long end = System.currentTimeMillis() + 35000;
            while (Network.proxy.getServerInfo("cx1") == null && System.currentTimeMillis() < end) Thread.sleep(500);
            // The port must match the inserted row, which shows the registry built cx1 from it.
            assertEquals(25590, Network.proxy.getServerInfo("cx1").getAddress().getPort());
        } finally {
            // Stopped in finally so a failed check does not leave the process running.
            cx1.stop();
        }

        // Its disable packet takes it out again.
        createIsland("CIsleFour");
        // With cx1 stopped, the island goes back to i01 even though i01 holds more islands.
        TestSupport.await("CIsleFour's island on i01", () -> count("islands WHERE server = 'i01' AND ownerUuid = '" + uuid("CIsleFour") + "'") == 1);
        try (java.sql.Connection c = TestSupport.database(); java.sql.Statement s = c.createStatement()) {
            // Removes the row so cx1 is not registered from it again.
            s.execute("DELETE FROM dorveza_skyblock_servers WHERE name = 'cx1'");
        }
    }

    /** A new player on spawn runs /is and picks a new island in the creation GUI. */
    private static void createIsland(String name) {
        // The create permission makes the GUI offer a new island.
        Network.login(name, "dorveza.skyblock.island.create");
        Network.type(name, "/is");
        // The click must wait until slot 13 shows the new-island item, or it would land on an
        // unfilled inventory.
        IslandCommandsTest.awaitInv("spawn", name, "13: GRASS x1 \"New island\"");
        Network.spawn.type("click " + name + " 13");
    }

    private static String uuid(String name) {
        // Offline UUIDs are what the tables store for these players.
        return StandInPlayer.offlineUuid(name).toString();
    }

    private static int count(String where) {
        try {
            // The argument names the table suffix plus its WHERE clause. For example, "islands
            // WHERE ..." counts rows of dorveza_skyblock_islands.
            return TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_" + where);
        } catch (SQLException e) {
            // Unchecked so callers can use it inside await lambdas.
            throw new RuntimeException(e);
        }
    }
}
