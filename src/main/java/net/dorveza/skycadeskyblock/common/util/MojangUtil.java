/*
 * Resolves Minecraft player names and UUIDs through two Guava caches, each loaded from Redis first
 * and from the dorveza_players SQL table second. Name lookups use lower-case keys, and a
 * successful name lookup also seeds the UUID cache. getProxy and getLastIp read live Redis state
 * instead, and getFromApi queries the public Mojang profile API without the caches.
 */
package net.dorveza.skycadeskyblock.common.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import javax.annotation.Nonnull;

import redis.clients.jedis.Jedis;

public class MojangUtil {
    /**
     * No size limit or expiry is set, so a loaded entry stays until it is overwritten by put.
     */
    private static LoadingCache<UUID, PlayerData> uuidCache = CacheBuilder.newBuilder().build(
            new CacheLoader<UUID, PlayerData>() {
                @Override
                public PlayerData load(@Nonnull UUID uuid) {
                    String name = null;
                    // Redis errors, including an unavailable connection, are swallowed so the
                    // lookup falls back to SQL.
                    try (Jedis jedis = Storage.getJedis()) {
                        name = jedis.hget("player:" + uuid, "name");
                    } catch (Exception ignored) {}
                    if (name == null) {
                        try {
                            try (Connection connection = Storage.getDatabase(); PreparedStatement statement = connection.prepareStatement("SELECT * FROM dorveza_players WHERE UUID = ?")) {
                                statement.setString(1, uuid.toString());
                                ResultSet resultSet = statement.executeQuery();
                                if (resultSet.next()) {
                                    name = resultSet.getString("PlayerName");
                                }
                            }
                        } catch (SQLException e) {
                            // Rethrown unchecked; getUnchecked wraps it again, and get turns the
                            // whole failure into null.
                            throw new RuntimeException(e);
                        }
                    }
                    // Guava treats a null from load as an error, so getUnchecked throws for an
                    // unknown player instead of caching it, and a later lookup tries both stores
                    // again.
                    if (name == null) return null;
                    else return new PlayerData(uuid, name);
                }
            }
    );

    private static LoadingCache<String, PlayerData> nameCache = CacheBuilder.newBuilder().build(
            new CacheLoader<String, PlayerData>() {
                @Override
                public PlayerData load(@Nonnull String name) {
                    UUID uuid = null;
                    try(Jedis jedis = Storage.getJedis()) {
                        // A missing index entry hands UUID.fromString a null, which throws and is
                        // swallowed, leaving uuid null for the SQL path.
                        uuid = UUID.fromString(jedis.hget("uuidCache", name.toLowerCase()));
                        // If this second read fails, uuid stays set but name stays the lower-case
                        // key. A player hash without a name falls through to SQL.
                        String cachedName = jedis.hget("player:" + uuid, "name");
                        // On success the name stored in Redis replaces the lower-case key, so the
                        // result keeps its stored capitalisation.
                        if (cachedName != null) name = cachedName;
                        else uuid = null;
                    }catch (Exception ignored) {}
                    if (uuid == null) {
                        try {
                            try (Connection connection = Storage.getDatabase(); PreparedStatement statement = connection.prepareStatement("SELECT * FROM dorveza_players WHERE PlayerName = ?");) {
                                // Queries with the name as passed in, normally the lower-case key;
                                // whether it matches a differently cased PlayerName depends on the
                                // database's comparison rules.
                                statement.setString(1, name);
                                ResultSet resultSet = statement.executeQuery();
                                if(resultSet.next()) {
                                    try{
                                        // A malformed UUID column leaves uuid null, so the player
                                        // counts as not found.
                                        uuid = UUID.fromString(resultSet.getString("UUID"));
                                        name = resultSet.getString("PlayerName");
                                    }catch (Exception ignored) {}
                                }
                            }
                        } catch (SQLException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if(uuid == null) return null;
                    else return new PlayerData(uuid, name);
                }
            }
    );

    public static PlayerData get(String name) {
        PlayerData pd;
        try {
            // Any load failure, whether the player was not found or a store failed, surfaces as an
            // exception here and becomes null.
            pd = nameCache.getUnchecked(name.toLowerCase());
        } catch (Exception ignored) {
            return null;
        } if(pd == null || pd.getUuid() == null || pd.getName() == null) return null;
        else {
            // Seeds the UUID cache so a later get(UUID) for this player skips both stores.
            uuidCache.put(pd.uuid, pd);
            return pd;
        }
    }

    public static PlayerData get(UUID uuid) {
        PlayerData pd;
        try{
            pd = uuidCache.getUnchecked(uuid);
        } catch (Exception ignored) {
            return null;
        } if(pd == null || pd.getUuid() == null || pd.getName() == null) return null;
        else return pd;
    }

    public static void cache(PlayerData data) {
        if(data != null && data.getUuid() != null && data.getName() != null) {
            uuidCache.put(data.getUuid(), data);
            // name lookups use lower-case keys
            nameCache.put(data.getName().toLowerCase(), data);
        }
    }

    /**
     * Reads the whole response into one string and takes id and name from its JSON. If id can't be
     * parsed, the result has a null UUID and keeps the argument as its name. Any connection or
     * parse failure returns null.
     */
    private static PlayerData getFromApi(String name) {
        try {
            URL url = new URL("https://api.mojang.com/users/profiles/minecraft/" + name);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            StringBuilder content = new StringBuilder();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream())
            )) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    content.append(inputLine);
                }
            } finally {
                con.disconnect();
            }
            JsonObject profile = new JsonParser().parse(content.toString()).getAsJsonObject();
            UUID uuid = null;
            try{
                uuid = UUID.fromString(profile.get("id").getAsString());
                name = profile.get("name").getAsString();
            }catch (Exception ignored) {}
            return new PlayerData(uuid, name);
        } catch (Exception ignored) {}
        return null;
    }

    public static PlayerData getFromApi(UUID uuid) {
        // Sends the UUID's string form as the path segment of the same request.
        return getFromApi(uuid.toString());
    }

    public static String getProxy(UUID uuid) {
        try (Jedis jedis = Storage.getJedis()) {
            // Scans every key matching onlinePlayers:* and takes any one ending in the UUID; a key
            // shaped onlinePlayers:X:uuid yields X.
            String key = jedis.keys("onlinePlayers:*").stream().filter(e -> e.endsWith(uuid.toString())).findAny().orElse(null);
            if (key == null) return null;
            return key.split(":")[1];
        }
    }

    public static String getLastIp(UUID uuid) {
        try (Jedis jedis = Storage.getJedis()) {
            return jedis.hget("player:" + uuid.toString(), "ip");
        }
    }

    /**
     * get and cache only return or store instances with both parts set.
     */
    public static class PlayerData {
        private final UUID uuid;
        private final String name;

        public PlayerData(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        public UUID getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }
    }
}
