/*
 * Holds one warp as a named location on a named server, plus a static cache of all warps keyed by
 * lower-cased name. load fills the cache from the warps table and starts the 10-second refresh,
 * and get returns null until it has run. addWarp and remove write the table first and change the
 * cache only when the statement succeeds. remove and reload lock the same class monitor. Any SQL
 * failure is rethrown unchecked to the caller or to the timer task.
 */
package net.dorveza.skycadeskyblock.common.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.util.Configuration;

/**
 * A network-wide server warp, kept in the warps table. Servers add warps; the proxy loads them and
 * reloads the table every 10 seconds to pick up warps set on a server. Names are matched without
 * regard to case.
 */
public class Warp {

    /**
     * Keys are lower-cased names, so "Hub" and "hub" reach one entry. It is a concurrent map
     * because reload runs on an async timer while commands read it.
     */
    private static final Map<String, Warp> warps = new ConcurrentHashMap<>();

    private final String name;
    private final String server;
    private final String world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public Warp(String name, String server, String world, double x, double y, double z, float yaw, float pitch) {
        this.name = name;
        this.server = server;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Stores the warp, replacing any warp of the same name.
     */
    public static void addWarp(Warp warp) {
        try (Connection connection = Storage.getDatabase()) {
            // ON DUPLICATE KEY UPDATE is MySQL syntax: a row that clashes with a unique key of the
            // table is overwritten in place instead of making the insert fail.
            String sql = "INSERT INTO " + Configuration.getTablePrefix() + "_warps (name, server, world, x, y, z, yaw, pitch) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"
                    + " ON DUPLICATE KEY UPDATE name = VALUES(name), server = VALUES(server), world = VALUES(world), x = VALUES(x), y = VALUES(y), z = VALUES(z), yaw = VALUES(yaw), pitch = VALUES(pitch)";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setString(1, warp.name);
                statement.setString(2, warp.server);
                statement.setString(3, warp.world);
                statement.setDouble(4, warp.x);
                statement.setDouble(5, warp.y);
                statement.setDouble(6, warp.z);
                statement.setFloat(7, warp.yaw);
                statement.setFloat(8, warp.pitch);
                statement.executeUpdate();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        // This line is reached only after executeUpdate succeeds. A failed insert throws before
        // it, so the cache never holds a warp the table rejected.
        warps.put(warp.name.toLowerCase(), warp);
    }

    /**
     * Loads every warp now, then again every 10 seconds.
     */
    public static void load() {
        reload();
        Scheduler.runAsyncTimer(Warp::reload, 10L, 10L, TimeUnit.SECONDS);
    }

    /**
     * Synchronized with remove, so a reload cannot bring back a warp being deleted.
     */
    private static synchronized void reload() {
        // The rows are collected in a separate map, so a failing query throws before the live
        // cache is touched and the previous warps stay readable.
        Map<String, Warp> loaded = new HashMap<>();
        try (Connection connection = Storage.getDatabase(); Statement statement = connection.createStatement()) {
            ResultSet resultSet = statement.executeQuery("SELECT * FROM " + Configuration.getTablePrefix() + "_warps");
            while (resultSet.next()) {
                Warp warp = new Warp(resultSet.getString("name"), resultSet.getString("server"), resultSet.getString("world"),
                        resultSet.getDouble("x"), resultSet.getDouble("y"), resultSet.getDouble("z"),
                        resultSet.getFloat("yaw"), resultSet.getFloat("pitch"));
                // Two rows whose names differ only in case end up under one key, and the row read
                // later wins.
                loaded.put(warp.name.toLowerCase(), warp);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        // Replaced entry by entry, so readers never see an empty list in between.
        warps.keySet().retainAll(loaded.keySet());
        // retainAll has already dropped warps whose rows are gone, for example ones deleted on
        // another server. putAll then adds new rows and overwrites changed ones.
        warps.putAll(loaded);
    }

    /**
     * The argument is lower-cased to match the stored keys, so a null name throws a
     * NullPointerException. An unknown name, or any name before load has run, returns null.
     */
    public static Warp get(String name) {
        return warps.get(name.toLowerCase());
    }

    /**
     * A live view of the cache, not a copy: it shows later reloads, and iterating it while a
     * reload runs does not throw.
     */
    public static Collection<Warp> all() {
        return warps.values();
    }

    public void remove() {
        // This is the same monitor as the static synchronized reload, so a reload can't read the
        // row and re-cache it between the delete and the cache removal.
        synchronized (Warp.class) {
            try (Connection connection = Storage.getDatabase()) {
                String sql = "DELETE FROM " + Configuration.getTablePrefix() + "_warps WHERE name = ?";
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    // The delete matches the name exactly as stored in this instance, not
                    // lower-cased.
                    statement.setString(1, name);
                    statement.executeUpdate();
                }
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
            warps.remove(name.toLowerCase());
        }
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public String getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
