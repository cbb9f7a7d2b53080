/*
 * Tracks the network's game servers in one static map keyed by name. init starts a repeating task
 * that pings, marks stale servers unresponsive and refreshes each server's address and safe
 * position from the database. Where BungeeCord runs, the task also registers each server with it.
 * pong and disable change a server's status between refreshes.
 */
package net.dorveza.skycadeskyblock.common.util;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.md_5.bungee.BungeeCord;
import net.dorveza.skycadeskyblock.common.enums.ServerStatus;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.packet.PingPacket;
import net.dorveza.skycadeskyblock.server.util.Configuration;

public class ServersUtil {
    /**
     * Shared by the timer task and by pong and disable; entries are added but never removed.
     */
    private static Map<String, Server> servers = new HashMap<>();

    public static Server get(String name) {
        return servers.getOrDefault(name, null);
    }

    /**
     * Returns a fresh list, unlike all, which hands out the live values view.
     */
    public static Collection<Server> getServersOfType(ServerType type) {
        return servers.values().stream().filter(s -> s.type == type).collect(Collectors.toList());
    }

    public static void init() {
        Scheduler.runAsyncTimer(() -> {
            new PingPacket().send();
            // Only RUNNING servers are checked, and pong sets lastPong before RUNNING, so lastPong
            // is set here; a server last heard 70 seconds ago exceeds the 60-second limit and
            // turns UNRESPONSIVE.
            servers.values().stream()
                .filter(s -> s.status == ServerStatus.RUNNING)
                .filter(s -> System.currentTimeMillis() - s.lastPong > 60 * 1000)
                .forEach(s -> s.status = ServerStatus.UNRESPONSIVE);

            try (Connection connection = Storage.getDatabase(); Statement statement = connection.createStatement()) {
                // Every row is re-read on each pass, so database edits take effect within one
                // 30-second interval.
                ResultSet resultSet = statement.executeQuery("SELECT * FROM " + Configuration.getTablePrefix() + "_servers");
                while (resultSet.next()) {
                    ServerType type;
                    try {
                        // Rows whose upper-cased type names no ServerType are skipped.
                        type = ServerType.valueOf(resultSet.getString("type").toUpperCase());
                    } catch (Exception ignored) {
                        continue;
                    }
                    String name = resultSet.getString("name");
                    String hostname = resultSet.getString("hostname");
                    int port = resultSet.getInt("port");

                    // An existing server keeps the type it was created with, such as one first
                    // added by pong; the row's type applies only to a new entry.
                    Server server = servers.computeIfAbsent(name, n -> new Server(name, type));
                    server.hostname = hostname;
                    server.port = port;
                    // JDBC returns 0 for SQL NULL in numeric columns, so a missing safe position
                    // reads as 0, 0, 0.
                    server.safePosWorld = resultSet.getString("safePosWorld");
                    server.safePosX = resultSet.getDouble("safePosX");
                    server.safePosY = resultSet.getDouble("safePosY");
                    server.safePosZ = resultSet.getDouble("safePosZ");
                    server.safePosYaw = resultSet.getFloat("safePosYaw");
                    server.safePosPitch = resultSet.getFloat("safePosPitch");

                    try {
                        // Registers or replaces the proxy's entry of the same name with an
                        // unresolved address; catching Throwable also absorbs linkage errors where
                        // BungeeCord classes are absent, so the loop goes on.
                        BungeeCord.getInstance().getConfig().getServers().put(name, BungeeCord.getInstance().constructServerInfo(
                                name,
                                InetSocketAddress.createUnresolved(hostname, port),
                                name,
                                false
                        ));
                    } catch (Throwable ignored) {}
                }
            } catch (SQLException e) {
                // A database failure ends this pass; the remaining rows wait for the next run.
                throw new RuntimeException(e);
            }
        }, 2L, 30L, TimeUnit.SECONDS);
    }

    public static void pong(String name, ServerType serverType) {
        // Creates the entry on first contact, so a server can be known before its database row is
        // read.
        Server server = servers.computeIfAbsent(name, n -> new Server(name, serverType));
        server.lastPong = System.currentTimeMillis();
        server.status = ServerStatus.RUNNING;
    }

    public static void disable(String name) {
        Server server = servers.getOrDefault(name, null);
        if (server != null) server.status = ServerStatus.SHUTDOWN;
    }

    public static Collection<Server> all() {
        return servers.values();
    }

    /**
     * Mutable record of one server, written by ServersUtil and read through getters; status starts
     * as SHUTDOWN and the position fields stay null until a row is read.
     */
    public static class Server {
        private String hostname;
        private int port;
        private String name;
        private ServerType type;
        private ServerStatus status = ServerStatus.SHUTDOWN;
        private String safePosWorld;
        private Double safePosX;
        private Double safePosY;
        private Double safePosZ;
        private Float safePosYaw;
        private Float safePosPitch;
        private Long lastPong;

        public Server(String name, ServerType type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public ServerType getType() {
            return type;
        }

        public ServerStatus getStatus() {
            return status;
        }

        public String getHostname() {
            return hostname;
        }

        public int getPort() {
            return port;
        }

        public String getSafePosWorld() {
            return safePosWorld;
        }

        public Double getSafePosX() {
            return safePosX;
        }

        public Double getSafePosY() {
            return safePosY;
        }

        public Double getSafePosZ() {
            return safePosZ;
        }

        public Float getSafePosYaw() {
            return safePosYaw;
        }

        public Float getSafePosPitch() {
            return safePosPitch;
        }
    }
}
