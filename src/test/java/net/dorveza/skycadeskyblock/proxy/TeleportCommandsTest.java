/*
 * Drives the proxy's teleport commands with players moving between spawn and i01. The first test
 * uses a staff player holding tpo, tpohere, localserver and home, and a guest holding only back.
 * Each move is checked by waiting for the player on the target server and for that server's
 * teleport line. The second test has two players exchange teleport requests and checks the
 * messages each receives. It also checks the tptoggled flag saved in the players table.
 */
package net.dorveza.skycadeskyblock.proxy;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** P21-P25: staff teleports, /back, /spawn, /localserver and /home's aliases; P22: teleport requests. */
class TeleportCommandsTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    @Test
    void staffTeleportsBackSpawnAndLocalServerMovePlayersAcrossServers() {
        StandInPlayer staff = Network.login("CStaff", "dorveza.skyblock.tpo", "dorveza.skyblock.tpohere",
                "dorveza.skyblock.localserver", "dorveza.skyblock.home");
        // The guest lacks tpo, which the refusal check further down relies on.
        StandInPlayer guest = Network.login("CGuest", "dorveza.skyblock.back");

        Network.type("CStaff", "/localserver i01");
        Network.awaitOn("CStaff", "i01");
        Network.type("CStaff", "/spawn");
        // The round trip checks that /localserver and /spawn both switch servers.
        Network.awaitOn("CStaff", "spawn");

        Network.type("CStaff", "/localserver i01");
        Network.awaitOn("CStaff", "i01");
        // The mark is taken before the tp, so the staff's line and the guest's later arrival are
        // both searched from here.
        int at = Network.mark("i01");
        // The staff member is put at a known spot, which the pulled guest must reach.
        Network.i01.type("tp CStaff 10 80 10");
        Network.awaitServer("i01", at, "CStaff teleported to world 10.0 80.0 10.0");

        // /tpohere pulls the guest from spawn to the staff member on i01; /back returns them to spawn.
        Network.type("CStaff", "/tpohere CGuest");
        Network.awaitOn("CGuest", "i01");
        // The guest's coordinates equal the staff member's, so /tpohere brought them to the staff
        // member, not just onto i01.
        Network.awaitServer("i01", at, "CGuest teleported to world 10.0 80.0 10.0");
        Network.type("CGuest", "/back");
        // /back returns the guest to spawn, where they were before being pulled.
        Network.awaitOn("CGuest", "spawn");

        // /tpo takes the staff member to the guest on spawn.
        at = Network.mark("spawn");
        Network.type("CStaff", "/tpo CGuest");
        Network.awaitOn("CStaff", "spawn");
        // The staff member lands on spawn at the guest's position there.
        Network.awaitServer("spawn", at, "CStaff teleported to world 0.5 100.0 0.5");

        // Without the permission /tpo is refused.
        int m = Network.mark(guest);
        Network.type("CGuest", "/tpo CStaff");
        // Refused because the guest was logged in without dorveza.skyblock.tpo.
        Network.awaitMessage(guest, m, "You may not use this command.");

        // /home takes Essentials' home commands on the proxy (its body is empty).
        m = Network.mark(staff);
        // dispatchCommand returns true only if a command by that name is registered on the proxy.
        assertTrue(Network.proxy.getPluginManager().dispatchCommand(staff, "essentials:home"));
        // An unchanged message count means the command sent the player nothing.
        assertEquals(m, staff.received.size());
    }

    @Test
    void teleportRequestsAreAcceptedDeniedCancelledAndToggled() throws Exception {
        // The asker gets no permissions, so plain requests must work without any.
        StandInPlayer asker = Network.login("CAsker");
        StandInPlayer host = Network.login("CHost", "dorveza.skyblock.localserver");
        Network.type("CHost", "/localserver i01");
        Network.awaitOn("CHost", "i01");

        int a = Network.mark(asker);
        int h = Network.mark(host);
        Network.type("CAsker", "/tpa CHost");
        // Each awaitMessage returns the matching index, which becomes the next start so an earlier
        // message cannot satisfy a later check.
        h = Network.awaitMessage(host, h, "CAsker has requested to teleport to you.");
        Network.type("CHost", "/tpaccept");
        // Accepting a /tpa moves the asker onto the host's server.
        Network.awaitOn("CAsker", "i01");
        a = Network.awaitMessage(asker, a, "CHost accepted your teleport request.");

        Network.type("CAsker", "/tpahere CHost");
        h = Network.awaitMessage(host, h, "CAsker has requested that you teleport to them.");
        Network.type("CHost", "/tpdeny");
        a = Network.awaitMessage(asker, a, "CHost denied your teleport request.");

        Network.type("CAsker", "/tpa CHost");
        // The cancel follows the request at once, before the host answers.
        Network.type("CAsker", "/tpacancel");
        h = Network.awaitMessage(host, h, "CAsker canceled the teleport request.");
        Network.type("CHost", "/tpaccept");
        // After the cancel no request is left, so accepting is refused.
        h = Network.awaitMessage(host, h, "You do not have a pending request.");

        Network.type("CHost", "/tptoggle");
        h = Network.awaitMessage(host, h, "Teleportation disabled.");
        // The toggle is saved in the players row, not only kept in memory.
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_players WHERE tptoggled AND uuid = '" + host.getUniqueId() + "'"));
        Network.type("CAsker", "/tpa CHost");
        Network.awaitMessage(asker, a, "CHost has teleportation disabled.");
        // The "off" argument turns teleportation back on instead of toggling.
        Network.type("CHost", "/tptoggle off");
        Network.awaitMessage(host, h, "Teleportation enabled.");
    }
}
