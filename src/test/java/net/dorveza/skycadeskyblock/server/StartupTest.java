package net.dorveza.skycadeskyblock.server;

import java.io.File;
import java.nio.file.Files;

import net.dorveza.skycadeskyblock.common.TestSupport;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** S1: start-up (config, void worlds, pre-generation, enable packet) and stop (players saved, disable packet), as run.sh runs a server. */
class StartupTest {

    @Test
    void preGeneratesThenAnnouncesItselfAndSavesPlayersOnStop() throws Exception {
        ServerHarness.start();
        File dir = TestSupport.serverFolder("d02", "islands");
        File config = new File(dir, "plugins/DorvezaSkyblock/config.yml");
        TestSupport.write(config, new String(Files.readAllBytes(config.toPath())) + "preGeneratedSchematic: default\npreGeneratedLimit: 1\n");

        // The first start pastes island 1 ahead of any claim, keeps its progress and stops for a restart.
        TestSupport.HostProcess first = new TestSupport.HostProcess("bukkit", "org.bukkit.craftbukkit.Main", dir);
        first.await("generating NORMAL 1");
        first.await("Disabling DorvezaSkyblock");
        first.stop();
        assertEquals("1", new String(Files.readAllBytes(new File(dir, "plugins/DorvezaSkyblock/generated").toPath())).trim());
        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("allocationSize: 512"));

        int mark = ServerHarness.packets.size();
        TestSupport.HostProcess server = new TestSupport.HostProcess("bukkit", "org.bukkit.craftbukkit.Main", dir);
        ServerHarness.awaitPacket(mark, "SERVER_ENABLE", "\"name\":\"d02\"");
        server.type("block 1000 64 1000");
        server.await("block at world 1000 64 1000 is AIR");
        server.type("block 1000 255 1000 world_nether");
        server.await("block at world_nether 1000 255 1000 is BEDROCK");

        server.type("join DStarter");
        server.await("DStarter joined");
        server.type("tp DStarter 40 80 50");
        server.await("DStarter is at world 40.0 80.0 50.0");
        server.stop();
        ServerHarness.awaitPacket(mark, "SERVER_DISABLE", "\"name\":\"d02\"");
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_players WHERE lastPosServer = 'd02' AND lastPosX = 40 AND lastPosZ = 50"));
    }
}
