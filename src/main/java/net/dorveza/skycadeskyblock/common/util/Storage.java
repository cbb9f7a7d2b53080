/*
 * Holds the factories for Redis and SQL connections that callers obtain and close per use. Each
 * getter calls its factory anew and wraps any failure in a RuntimeException, including the
 * NullPointerException raised when no factory was set.
 */
package net.dorveza.skycadeskyblock.common.util;

import java.sql.Connection;
import java.util.concurrent.Callable;

import redis.clients.jedis.Jedis;

public class Storage {

    private static Callable<Jedis> jedis;
    private static Callable<Connection> database;

    public static void setJedis(Callable<Jedis> jedis) {
        Storage.jedis = jedis;
    }

    public static Jedis getJedis() {
        try {
            return jedis.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setDatabase(Callable<Connection> database) {
        Storage.database = database;
    }

    public static Connection getDatabase() {
        try {
            return database.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
