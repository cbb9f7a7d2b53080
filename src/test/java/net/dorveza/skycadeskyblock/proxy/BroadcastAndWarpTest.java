package net.dorveza.skycadeskyblock.proxy;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

/** P20: proxy and server broadcasts; P26: server warps set on a server, listed, used and deleted on the proxy; S9: /mvgui. */
class BroadcastAndWarpTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    @Test
    void broadcastsReachEveryPlayerFromTheProxyAndFromAServer() {
        StandInPlayer caster = Network.login("CCaster", "dorveza.core.broadcast", "dorveza.skyblock.localserver");
        StandInPlayer listener = Network.login("CListener");
        Network.type("CCaster", "/localserver i01");
        Network.awaitOn("CCaster", "i01");

        // Marks are taken before the broadcast, so only lines received after them can match; the
        // same caster mark is reused for the console broadcast below.
        int c = Network.mark(caster);
        int l = Network.mark(listener);
        Network.type("CCaster", "/bc &aHello all");
        Network.awaitMessage(listener, l, "Broadcast Hello all");
        Network.awaitMessage(caster, c, "Broadcast Hello all");

        // The server's /broadcast goes through the proxy to players on every server.
        Network.spawn.type("broadcast From spawn");
        // The caster is on i01 when spawn's console broadcasts, so this line only arrives if the
        // message crossed from spawn to another server.
        Network.awaitMessage(caster, c, "Broadcast From spawn");
    }

    @Test
    void mvguiOpensTheSpawnServersMenu() {
        Network.login("CMenu");
        int at = Network.mark("spawn");
        Network.spawn.type("CMenu: /mvgui");
        Network.spawn.type("inv CMenu");
        Network.awaitServer("spawn", at, "CMenu's open inventory \"Spawn servers\"");
    }

    @Test
    void warpSetOnAServerIsListedUsedAndDeleted() throws Exception {
        StandInPlayer admin = Network.login("CWarper", "dorveza.skyblock.warp.set", "dorveza.skyblock.localserver");
        int at = Network.mark("spawn");
        Network.spawn.type("tp CWarper 20 90 -20");
        // Waiting for the teleport first makes the warp record this spot, which the row count
        // checks with x = 20.
        Network.awaitServer("spawn", at, "CWarper is at world 20.0 90.0 -20.0");
        Network.type("CWarper", "/setwarp CMarket");
        Network.awaitServer("spawn", at, "[CWarper] Warp set!");
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_warps WHERE name = 'CMarket' AND server = 'spawn' AND x = 20"));

        // The proxy picks the warp up on its next reload (every 10 seconds).
        long end = System.currentTimeMillis() + 25000;
        // /warps is typed again on each pass because one answer only shows the list as it was
        // then; the 25-second deadline covers at least two 10-second reloads.
        while (admin.received.stream().noneMatch(line -> line.startsWith("Warps: ") && line.contains("CMarket"))) {
            if (System.currentTimeMillis() > end) fail("CMarket never listed in /warps: " + admin.received);
            Network.type("CWarper", "/warps");
            Thread.sleep(1000);
        }

        // Moving the player to i01 first means the warp must send them back to spawn, which the
        // next awaits check.
        Network.type("CWarper", "/localserver i01");
        Network.awaitOn("CWarper", "i01");
        at = Network.mark("spawn");
        // The warp was set as CMarket, so finding it by "cmarket" shows the lookup ignores case.
        Network.type("CWarper", "/warp cmarket");
        Network.awaitOn("CWarper", "spawn");
        Network.awaitServer("spawn", at, "CWarper teleported to world 20.0 90.0 -20.0");

        int m = Network.mark(admin);
        Network.type("CWarper", "/delwarp CMarket");
        Network.awaitMessage(admin, m, "Warp deleted!");
        assertEquals(0, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_warps WHERE name = 'CMarket'"));
        Network.type("CWarper", "/warp CMarket");
        // Searching from the same mark m is enough, as "No such warp!" is only sent after the
        // delete.
        Network.awaitMessage(admin, m, "No such warp!");
    }
}
