package net.dorveza.skycadeskyblock.proxy;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.TestSupport.HostProcess;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.StandInPlayer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * The whole network for the proxy tests: the stand-in proxy with the plugin in this JVM, and an
 * islands server i01 and a spawn server started as processes. A player the proxy connects to a
 * server joins that server's console, and quits the one they left, as the real proxy would.
 */
public class Network {
    public static BungeeCord proxy;
    public static HostProcess i01;
    public static HostProcess spawn;
    private static final Map<String, String> joined = new ConcurrentHashMap<>();
    private static final Map<String, Integer> joins = new ConcurrentHashMap<>();

    public static synchronized void start() throws Exception {
        if (proxy != null) return;
        TestSupport.resetDatabase();
        proxy = BungeeCord.start(TestSupport.proxyFolder());
        i01 = new HostProcess("bukkit", "org.bukkit.craftbukkit.Main", TestSupport.serverFolder("i01", "islands"));
        spawn = new HostProcess("bukkit", "org.bukkit.craftbukkit.Main", TestSupport.serverFolder("spawn", "spawn"));
        i01.await("Done");
        spawn.await("Done");
        Thread bridge = new Thread(Network::bridge);
        bridge.setDaemon(true);
        bridge.start();
        // The servers' enable packets and a first ping round reach the proxy.
        Thread.sleep(3000);
    }

    private static void bridge() {
        while (true) {
            for (ProxiedPlayer player : proxy.getPlayers()) {
                String now = player.getServer() == null ? null : player.getServer().getInfo().getName();
                String was = joined.get(player.getName());
                if (now != null && !now.equals(was)) {
                    if (was != null) server(was).type("quit " + player.getName());
                    joins.put(player.getName(), server(now).lines.size());
                    server(now).type("join " + player.getName());
                    joined.put(player.getName(), now);
                }
            }
            joined.keySet().removeIf(name -> {
                if (proxy.getPlayer(name) != null) return false;
                server(joined.get(name)).type("quit " + name);
                return true;
            });
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static HostProcess server(String name) {
        return name.equals("i01") ? i01 : spawn;
    }

    /** Logs a player in with the given permissions and waits until they joined their server. */
    public static StandInPlayer login(String name, String... permissions) {
        for (String permission : permissions) proxy.getConsoleSender().dispatchConsoleLine("perm " + name + " " + permission);
        proxy.getConsoleSender().dispatchConsoleLine("login " + name);
        TestSupport.await(name + " joined a server", () -> joined.containsKey(name));
        awaitOn(name, joined.get(name));
        return proxy.getPlayer(name);
    }

    /** Waits until the player joined that server (its console saw the join and the plugin's restore ran). */
    public static void awaitOn(String name, String server) {
        TestSupport.await(name + " on " + server, () -> server.equals(joined.get(name)));
        awaitServer(server, joins.get(name), "[Server] " + name + " joined");
        server(server).type("wait");
        awaitServer(server, joins.get(name), "[Server] waited");
    }

    /** A chat line or command typed by a player on the proxy. */
    public static void type(String name, String line) {
        proxy.getConsoleSender().dispatchConsoleLine(name + ": " + line);
    }

    /** Waits for a message to the player on the proxy, from index from of its received list. */
    public static int awaitMessage(StandInPlayer player, int from, String text) {
        return TestSupport.awaitLine(player.received, from, text);
    }

    /** Waits for a line in a server's output after index from. */
    public static int awaitServer(String server, int from, String text) {
        return TestSupport.awaitLine(server(server).lines, from, text);
    }

    public static int mark(String server) {
        return server(server).lines.size();
    }

    public static int mark(StandInPlayer player) {
        return player.received.size();
    }

    public static File folder() {
        return proxy.getPluginsFolder().getParentFile();
    }

    public static List<String> lines(String server) {
        return server(server).lines;
    }

    /**
     * A field of the plug-in's Island (static when island is null), read through the plug-in's class
     * loader: the proxy tests have no main classes, and Island's methods name Bukkit types.
     */
    public static Object field(Object island, String name) {
        try {
            ClassLoader loader = proxy.getPluginManager().getPlugin("DorvezaSkyblock").getClass().getClassLoader();
            Field field = Class.forName("net.dorveza.skycadeskyblock.common.data.Island", true, loader).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(island);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The proxy's copy of an owner's island. */
    public static Object island(String owner) {
        return ((Map<?, ?>) field(null, "byOwner")).get(StandInPlayer.offlineUuid(owner));
    }

    /**
     * Waits until the proxy has reloaded an owner's island since before, and the new copy has read
     * what settled tests: an island update packet, the proxy's own included, puts a new copy in
     * place and fills its team and bans after.
     */
    public static void awaitReload(String owner, Object before, Predicate<Object> settled) {
        TestSupport.await(owner + "'s island reloaded on the proxy", () -> {
            Object now = island(owner);
            return now != null && now != before && settled.test(now);
        });
    }
}
