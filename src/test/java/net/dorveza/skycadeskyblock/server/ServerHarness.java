package net.dorveza.skycadeskyblock.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.enums.WorldEnvironment;
import net.dorveza.skycadeskyblock.common.packet.IslandPasteSchematicPacket;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * The Bukkit stand-in with the plug-in, in-process, once per JVM: islands server d01, the console's output and the test channel's packets kept for the tests.
 */
final class ServerHarness {
    static final List<String> console = new CopyOnWriteArrayList<>();
    static final List<String> packets = new CopyOnWriteArrayList<>();
    static File folder;
    private static Server server;
    private static int islands;

    private ServerHarness() {
    }

    static synchronized Server start() throws Exception {
        // Only the first call starts anything, and the database is reset once. Every test shares
        // one server, so each uses its own player names.
        if (server != null) return server;
        TestSupport.resetDatabase();
        folder = TestSupport.serverFolder("d01", "islands");
        // The real stdout is kept so every byte is still printed as well as captured.
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b == '\n') {
                    // Each whole line is decoded as UTF-8, so multi-byte characters are never
                    // split. trim also drops a trailing \r.
                    console.add(new String(line.toByteArray(), StandardCharsets.UTF_8).trim());
                    line.reset();
                } else line.write(b);
            }
        }, true));
        Thread listener = new Thread(() -> {
            try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
                jedis.subscribe(new JedisPubSub() {
                    @Override
                    public void onMessage(String channel, String message) {
                        packets.add(message);
                    }
                }, TestSupport.CHANNEL);
            }
        });
        // subscribe blocks for good, so the thread is a daemon and cannot keep the JVM alive.
        listener.setDaemon(true);
        listener.start();
        // Gives the subscription time to start before the server, so early packets such as
        // SERVER_ENABLE are caught.
        Thread.sleep(300);
        server = Main.start(folder);
        TestSupport.await("the plug-in to finish loading", () -> DorvezaSkyblockServerPlugin.getInstance().hasCompletedLoading());
        return server;
    }

    static Server server() {
        return server;
    }

    static void type(String line) {
        server.dispatchConsoleLine(line);
    }

    static Player join(String name) {
        type("join " + name);
        return server.getPlayerExact(name);
    }

    /** Waits for a message containing text sent to the player from index from on; returns its index. */
    static int awaitMessage(Player player, int from, String text) {
        return TestSupport.awaitLine(player.receivedMessages, from, text);
    }

    static int awaitConsole(int from, String text) {
        return TestSupport.awaitLine(console, from, text);
    }

    /** Types the console line and waits for the outcome line on the console. */
    static void expect(String line, String outcome) {
        int mark = console.size();
        type(line);
        awaitConsole(mark, outcome);
    }

    /** Waits for a packet of the type on the channel (from index from on) containing text; returns it. */
    static String awaitPacket(int from, String type, String text) {
        for (int i = from; ; i++) {
            // Finds the next packet containing the text. If its type differs, the search goes on
            // after it.
            i = TestSupport.awaitLine(packets, i, text);
            if (packets.get(i).contains("\"type\":\"" + type + "\"")) return packets.get(i);
        }
    }

    /** An island for the owner as the proxy makes one: persisted, then pasted here on the paste packet. */
    static synchronized Island island(Player owner) {
        // Each call gets a new number. The method is synchronized, so two calls never share one.
        Island island = new Island("d01", ++islands, owner.getUniqueId(), 75);
        island.persist();
        new IslandPasteSchematicPacket(owner.getUniqueId(), "d01", "default", WorldEnvironment.NORMAL, island.getDatabaseId()).send();
        TestSupport.await("the island to be loaded and pasted", () -> Island.getById(island.getDatabaseId()) != null
                && server.getWorld("world").getBlockAt((int) island.getCenterX(), 63, (int) island.getCenterZ()).getType() == Material.GRASS);
        // Returns the instance loaded by the plug-in, not the one built here, so tests change the
        // server's own copy.
        return Island.getById(island.getDatabaseId());
    }
}
