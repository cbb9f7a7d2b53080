package net.dorveza.skycadeskyblock.server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.dorveza.skycadeskyblock.common.TestSupport;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** S1: start-up (config, void worlds, pre-generation, enable packet) and stop (players saved, disable packet), as run.sh runs a server. */
class StartupTest {

    @Test
    void preGeneratesThenAnnouncesItselfAndSavesPlayersOnStop() throws Exception {
        ServerHarness.start();
        File dir = TestSupport.serverFolder("d02", "islands");
        File config = new File(dir, "plugins/DorvezaSkyblock/config.yml");
        // The extra lines ask for one island of the default schematic to be pre-generated.
        TestSupport.write(config, new String(Files.readAllBytes(config.toPath())) + "preGeneratedSchematic: default\npreGeneratedLimit: 1\n");

        // The first start pastes island 1 ahead of any claim, keeps its progress and stops for a restart.
        TestSupport.HostProcess first = new TestSupport.HostProcess("bukkit", "org.bukkit.craftbukkit.Main", dir);
        first.await("generating NORMAL 1");
        first.await("Disabling DorvezaSkyblock");
        first.stop();
        // The generated file keeps the progress: one island done.
        assertEquals("1", new String(Files.readAllBytes(new File(dir, "plugins/DorvezaSkyblock/generated").toPath())).trim());
        // The first start writes allocationSize 512 into the config.
        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("allocationSize: 512"));

        // The mark is taken before the second start, so SERVER_ENABLE must come from that start.
        int mark = ServerHarness.packets.size();
        TestSupport.HostProcess server = new TestSupport.HostProcess("bukkit", "org.bukkit.craftbukkit.Main", dir);
        ServerHarness.awaitPacket(mark, "SERVER_ENABLE", "\"name\":\"d02\"");
        server.type("block 1000 64 1000");
        // AIR at 1000 64 1000 shows the overworld is void. The nether is checked for bedrock at
        // height 255.
        server.await("block at world 1000 64 1000 is AIR");
        server.type("block 1000 255 1000 world_nether");
        server.await("block at world_nether 1000 255 1000 is BEDROCK");

        server.type("join DStarter");
        server.await("DStarter joined");
        server.type("tp DStarter 40 80 50");
        server.await("DStarter is at world 40.0 80.0 50.0");
        server.stop();
        ServerHarness.awaitPacket(mark, "SERVER_DISABLE", "\"name\":\"d02\"");
        // Stopping saves the player's last position with the server's name.
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_players WHERE lastPosServer = 'd02' AND lastPosX = 40 AND lastPosZ = 50"));
    }

    @Test
    void fileBasedPreGenerationCopiesTheTemplateRegionsWithTheHighestCoordinates() throws Exception {
        ServerHarness.start();
        File dir = TestSupport.serverFolder("d03", "islands");
        File config = new File(dir, "plugins/DorvezaSkyblock/config.yml");
        TestSupport.write(config, new String(Files.readAllBytes(config.toPath()))
                + "allocationSize: 1024\npreGenerationFileBased: true\npreGeneratedSchematic: default\npreGeneratedLimit: 1\n");
        // Templates for regions 9 and 10 on each axis. They are empty files, because only their
        // names are checked.
        for (String region : new String[]{"9.9", "9.10", "10.9", "10.10"}) {
            TestSupport.write(new File(dir, "plugins/DorvezaSkyblock/schematics/file_based/world/r." + region + ".mca"), "");
        }
        // The world's region folder must exist for the copies.
        assertTrue(new File(dir, "world/region").mkdirs());

        // Having pasted island 1, the server stops for a restart.
        TestSupport.HostProcess server = new TestSupport.HostProcess("bukkit", "org.bukkit.craftbukkit.Main", dir);
        // The process is stopped even when the wait fails.
        try {
            server.await("Disabling DorvezaSkyblock");
        } finally {
            server.stop();
        }
        // Island 1's cell holds regions 0 and 1 on each axis, copied from templates 9 and 10.
        for (String region : new String[]{"0.0", "0.1", "1.0", "1.1"}) {
            assertTrue(new File(dir, "world/region/r." + region + ".mca").isFile(), region);
        }
    }

    @Test
    void packetsKeepArrivingAfterTheRedisSubscriptionDropsAgainAndAgain() throws Exception {
        ServerHarness.start();
        // The core's pool lends 64 connections; a subscription that kept each dropped one would run it dry.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            TestSupport.await("the plug-in's subscription", () -> subscribers(jedis).size() == 1);
            // 70 drops are more than the 64 pooled connections, so a leak would exhaust the pool
            // within the loop.
            for (int i = 0; i < 70; i++) {
                String dropped = subscribers(jedis).get(0);
                jedis.clientKill(dropped);
                // The dropped address must be gone, so a stale entry cannot count as the new
                // subscription.
                TestSupport.await("a new subscription", () -> subscribers(jedis).size() == 1 && !subscribers(jedis).contains(dropped));
            }
        }
    }

    /** The addresses of the plug-in's subscriptions (its channel and "Vanish"); the servers of other tests have stopped. */
    private static List<String> subscribers(Jedis jedis) {
        List<String> addresses = new ArrayList<>();
        for (String client : jedis.clientList().split("\n")) {
            // Keeps the clients with two subscriptions and takes the address from their addr=
            // field.
            if (client.contains(" sub=2 ")) addresses.add(client.replaceAll(".* addr=(\\S+) .*", "$1"));
        }
        return addresses;
    }
}
