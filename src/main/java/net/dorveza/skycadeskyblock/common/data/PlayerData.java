/*
 * Keeps one in-memory record per player UUID in a cache, loading it from the players table on
 * first access, and writes it back with a single upsert whose update clause covers only the column
 * groups touched since the last save. Each setter changes a field and then raises one of five
 * change flags under the object's monitor. persist reads those flags, builds the statement, and
 * clears the flags after a successful write. A UUID with no stored row yields an object holding
 * the field defaults, and invalidate and refresh control how long the cached object lives.
 */
package net.dorveza.skycadeskyblock.common.data;

import com.google.common.base.Joiner;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.gson.Gson;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class PlayerData {
  private static final boolean DEBUG = false;

  /**
   * Built with no size or time limits, so an entry stays until invalidate drops it; load and
   * refresh both go through the loader below.
   */
  private static LoadingCache<UUID, PlayerData> cache = CacheBuilder.newBuilder().build(
      new CacheLoader<UUID, PlayerData>() {
        @Override
        public PlayerData load(@Nonnull UUID key) {
          // The object is created before the query so that, when no row matches the UUID, the
          // caller still gets one holding the field defaults, with isLoaded left false.
          PlayerData playerData = new PlayerData(key);
          try (Connection connection = Storage.getDatabase()) {
            String sql =
                "SELECT * FROM " + Configuration.getTablePrefix() + "_players WHERE uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
              statement.setString(1, key.toString());
              // The result set is not in its own try, so it is closed along with the statement
              // that produced it.
              ResultSet resultSet = statement.executeQuery();

              // Only the first matching row is read; any further rows are ignored.
              if (resultSet.next()) {
                String lastPosServer = resultSet.getString("lastPosServer");
                String lastPosWorld = resultSet.getString("lastPosWorld");
                double lastPosX = resultSet.getDouble("lastPosX");
                double lastPosY = resultSet.getDouble("lastPosY");
                double lastPosZ = resultSet.getDouble("lastPosZ");
                float lastPosYaw = resultSet.getFloat("lastPosYaw");
                float lastPosPitch = resultSet.getFloat("lastPosPitch");
                double balance = resultSet.getDouble("balance");
                String lastBase64Inventory = resultSet.getString("lastBase64Inventory");
                String lastBase64EChest = resultSet.getString("lastBase64EChest");
                double health = resultSet.getDouble("health");
                double hunger = resultSet.getDouble("hunger");
                double xp = resultSet.getDouble("xp");
                int resets = resultSet.getInt("resets");
                boolean tpToggled = resultSet.getBoolean("tptoggled");
                boolean islandChat = resultSet.getBoolean("islandChat");
                boolean islandChatSpy = resultSet.getBoolean("islandChatSpy");
                boolean isFlyEnabled = resultSet.getBoolean("isFlyEnabled");
                boolean isFlying = resultSet.getBoolean("isFlying");
                String gamemode = resultSet.getString("gameMode");

                // Fields are set directly so that loading does not mark anything as changed
                playerData.isLoaded = true;
                playerData.lastPosServer = lastPosServer;
                playerData.lastPosWorld = lastPosWorld;
                playerData.lastPosX = lastPosX;
                playerData.lastPosY = lastPosY;
                playerData.lastPosZ = lastPosZ;
                playerData.lastPosYaw = lastPosYaw;
                playerData.lastPosPitch = lastPosPitch;
                playerData.lastBase64Inventory = lastBase64Inventory;
                playerData.lastBase64EChest = lastBase64EChest;
                playerData.balance = balance;
                playerData.health = health;
                playerData.hunger = hunger;
                playerData.xp = xp;
                playerData.resets = resets;
                playerData.tpToggled = tpToggled;
                playerData.islandChat = islandChat;
                playerData.islandChatSpy = islandChatSpy;
                playerData.isFlyEnabled = isFlyEnabled;
                playerData.isFlying = isFlying;
                playerData.gameMode = gamemode;
              }
            }
          } catch (SQLException e) {
            // Through load, which uses getUnchecked, the caller sees Guava's
            // UncheckedExecutionException wrapping this one, and nothing is cached for the UUID.
            throw new RuntimeException(e);
          }

          return playerData;
        }
      });

  private final UUID uuid;
  private boolean isLoaded = false;
  private String lastPosServer;
  private String lastPosWorld;
  private double lastPosX;
  private double lastPosY;
  private double lastPosZ;
  private float lastPosYaw;
  private float lastPosPitch;
  private String lastBase64Inventory;
  private String lastBase64EChest;
  /**
   * These defaults are what a player with no stored row gets, and what persist inserts for any
   * column never set, for example health and hunger of 20 and game mode SURVIVAL.
   */
  private double balance = 0;
  private double health = 20;
  private double hunger = 20;
  private double xp = 0;
  private int resets = 0;
  private boolean tpToggled = false;
  private boolean islandChat = false;
  private boolean islandChatSpy = false;
  private boolean isFlyEnabled = false;
  private boolean isFlying = false;
  private String gameMode = "SURVIVAL";
  /**
   * Five change flags, one per column group in persist: status, position, island data (resets),
   * balance and inventory. Setters only ever set them, and persist alone clears them.
   */
  private boolean changedStatus = false;
  private boolean changedPosition = false;
  private boolean changedIslandData = false;
  private boolean changedBalance = false;
  private boolean changedInventory = false;

  /**
   * Returns the cached instance, loading it on first use; every caller for the same UUID gets the
   * same object until it is invalidated.
   */
  public static PlayerData load(UUID uuid) {
    return cache.getUnchecked(uuid);
  }

  /**
   * Never touches the database: returns null when the UUID has not been loaded or was invalidated.
   */
  public static PlayerData getIfPresent(UUID uuid) {
    return cache.getIfPresent(uuid);
  }

  /**
   * An instance created here bypasses the cache, so load and getIfPresent will not return it.
   */
  public PlayerData(UUID uuid) {
    this.uuid = uuid;
  }

  /**
   * Drops the cached object without saving it; call persist first if its change flags may be set.
   */
  public static void invalidate(UUID key) {
    cache.invalidate(key);
  }

  /**
   * Reloads the row through the loader and swaps it in. References taken earlier still point at
   * the old object, and the new one does not have that object's unsaved changes.
   */
  public static void refresh(UUID key) {
    cache.refresh(key);
  }

  public UUID getUuid() {
    return uuid;
  }

  public String getLastPosWorld() {
    return lastPosWorld;
  }

  public void setLastPosWorld(String lastPosWorld) {
    this.lastPosWorld = lastPosWorld;
    // The flag is set under the same monitor persist holds, so a setter running during a save
    // waits, then raises the flag after persist has cleared it, leaving the change for the next
    // save.
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public double getLastPosX() {
    return lastPosX;
  }

  public void setLastPosX(double lastPosX) {
    this.lastPosX = lastPosX;
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public double getLastPosY() {
    return lastPosY;
  }

  public void setLastPosY(double lastPosY) {
    this.lastPosY = lastPosY;
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public double getLastPosZ() {
    return lastPosZ;
  }

  public void setLastPosZ(double lastPosZ) {
    this.lastPosZ = lastPosZ;
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public float getLastPosYaw() {
    return lastPosYaw;
  }

  public void setLastPosYaw(float lastPosYaw) {
    this.lastPosYaw = lastPosYaw;
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public float getLastPosPitch() {
    return lastPosPitch;
  }

  public void setLastPosPitch(float lastPosPitch) {
    this.lastPosPitch = lastPosPitch;
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public String getLastPosServer() {
    return lastPosServer;
  }

  public void setLastPosServer(String lastPosServer) {
    this.lastPosServer = lastPosServer;
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public String getLastBase64Inventory() {
    return lastBase64Inventory;
  }

  public void setLastBase64Inventory(String lastBase64Inventory) {
    this.lastBase64Inventory = lastBase64Inventory;
    synchronized (this) {
      this.changedInventory = true;
    }
  }

  public String getLastBase64EChest() {
    return lastBase64EChest;
  }

  public void setLastBase64EChest(String lastBase64EChest) {
    this.lastBase64EChest = lastBase64EChest;
    synchronized (this) {
      this.changedInventory = true;
    }
  }

  public double getXp() {
    return xp;
  }

  public void setXp(double xp) {
    this.xp = xp;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  /**
   * Copies the world name and all five coordinates from the Location in one go and raises only the
   * position flag; location.getWorld() must be non-null here.
   */
  public void setLastPos(String server, Location location) {
    this.lastPosServer = server;
    this.lastPosWorld = location.getWorld().getName();
    this.lastPosX = location.getX();
    this.lastPosY = location.getY();
    this.lastPosZ = location.getZ();
    this.lastPosYaw = location.getYaw();
    this.lastPosPitch = location.getPitch();
    synchronized (this) {
      this.changedPosition = true;
    }
  }

  public boolean isLoaded() {
    return isLoaded;
  }

  /**
   * Only changes the in-memory flag: isLoaded is not a column, so persist never writes it and no
   * change flag is raised.
   */
  public void setLoaded(boolean loaded) {
    isLoaded = loaded;
  }

  public double getBalance() {
    return balance;
  }

  public void setBalance(double balance) {
    this.balance = balance;
    synchronized (this) {
      this.changedBalance = true;
    }
  }

  public double getHealth() {
    return health;
  }

  public void setHealth(double health) {
    this.health = health;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public double getHunger() {
    return hunger;
  }

  public void setHunger(double hunger) {
    this.hunger = hunger;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public int getResets() {
    return resets;
  }

  public void setResets(int resets) {
    this.resets = resets;
    synchronized (this) {
      this.changedIslandData = true;
    }
  }

  /**
   * Holds the instance monitor for the whole save, so flag raises from setters cannot interleave
   * with building the statement or clearing the flags.
   */
  public synchronized void persist() {
    try (Connection connection = Storage.getDatabase()) {
      // Combining all the changed variables into a list
      List<String> onDuplicateKeyUpdate = new ArrayList<>();

      // Each set flag adds its column group to the update clause; unflagged groups keep whatever
      // the database already holds for an existing row.
      if (changedIslandData) {
        onDuplicateKeyUpdate.add("resets = VALUES(resets)");
      }

      if (changedPosition) {
        onDuplicateKeyUpdate.add("lastPosServer = VALUES(lastPosServer), "
            + "lastPosWorld = VALUES(lastPosWorld), lastPosX = VALUES(lastPosX), "
            + "lastPosY = VALUES(lastPosY), lastPosZ = VALUES(lastPosZ), "
            + "lastPosYaw = VALUES(lastPosYaw), lastPosPitch = VALUES(lastPosPitch)");
      }

      if (changedStatus) {
        onDuplicateKeyUpdate.add("health = VALUES(health), hunger = VALUES(hunger), " +
            "xp = VALUES(xp), tptoggled = VALUES(tptoggled), islandChat = VALUES(islandChat), " +
            "islandChatSpy = VALUES(islandChatSpy), isFlyEnabled = VALUES(isFlyEnabled), " +
            "isFlying = VALUES(isFlying), gameMode = VALUES(gameMode)");
      }

      if (changedBalance) {
        onDuplicateKeyUpdate.add("balance = VALUES(balance)");
      }

      if (changedInventory) {
        onDuplicateKeyUpdate.add("lastBase64Inventory = VALUES(lastBase64Inventory), "
            + "lastBase64EChest = VALUES(lastBase64EChest)");
      }

      // A new row always gets all 21 values regardless of flags; only the update of an existing
      // row is partial. The uuid = VALUES(uuid) term changes nothing but keeps the clause valid
      // when no flag is set.
      String sql = "INSERT INTO " + Configuration.getTablePrefix() +
          "_players (uuid, lastPosServer, lastPosWorld, lastPosX, lastPosY, lastPosZ, lastPosYaw, "
          + "lastPosPitch, lastBase64Inventory, lastBase64EChest, balance, health, hunger, xp, resets, "
          + "tptoggled, islandChat, islandChatSpy, isFlyEnabled, isFlying, gameMode) "
          + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
          + "ON DUPLICATE KEY UPDATE uuid = VALUES(uuid)";

      // For example, with only changedBalance set, the statement ends in ON DUPLICATE KEY UPDATE
      // uuid = VALUES(uuid), balance = VALUES(balance).
      if (!onDuplicateKeyUpdate.isEmpty()) {
        sql += ", " + Joiner.on(", ").join(onDuplicateKeyUpdate);
      }

      try (PreparedStatement statement = connection.prepareStatement(sql)) {
        // Placeholder order must match the column list above, from 1 for uuid to 21 for gameMode;
        // adding a column means updating the list, the VALUES count and these indexes together.
        statement.setString(1, this.uuid.toString());
        statement.setString(2, this.lastPosServer);
        statement.setString(3, this.lastPosWorld);
        statement.setDouble(4, this.lastPosX);
        statement.setDouble(5, this.lastPosY);
        statement.setDouble(6, this.lastPosZ);
        statement.setFloat(7, this.lastPosYaw);
        statement.setFloat(8, this.lastPosPitch);
        statement.setString(9, this.lastBase64Inventory);
        statement.setString(10, this.lastBase64EChest);
        statement.setDouble(11, this.balance);
        statement.setDouble(12, this.health);
        statement.setDouble(13, this.hunger);
        statement.setDouble(14, this.xp);
        statement.setInt(15, this.resets);
        statement.setBoolean(16, this.tpToggled);
        statement.setBoolean(17, this.islandChat);
        statement.setBoolean(18, this.islandChatSpy);
        statement.setBoolean(19, this.isFlyEnabled);
        statement.setBoolean(20, this.isFlying);
        statement.setString(21, this.gameMode);
        statement.executeUpdate();
      }

      // Resets so we can transmit less in the partial update.
      this.changedStatus = false;
      // Flags are cleared only after executeUpdate returns; if the statement throws, they stay set
      // and the same groups are written on the next call.
      this.changedPosition = false;
      this.changedIslandData = false;
      this.changedBalance = false;
      this.changedInventory = false;
    } catch (SQLException e) {
      // Wrapped as unchecked, so callers of persist are not forced to handle SQLException.
      throw new RuntimeException(e);
    }
  }

  public boolean isTpToggled() {
    return tpToggled;
  }

  /**
   * The toggle methods take the new value rather than flipping the current one, and, like the
   * other status setters, each raises changedStatus.
   */
  public void toggleTP(boolean toggle) {
    this.tpToggled = toggle;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public boolean isIslandChat() {
    return islandChat;
  }

  public void toggleChat(boolean toggle) {
    this.islandChat = toggle;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public boolean isIslandChatSpy() {
    return islandChatSpy;
  }

  public void toggleChatSpy(boolean toggle) {
    this.islandChatSpy = toggle;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public boolean isFlyEnabled() {
    return isFlyEnabled;
  }

  public void toggleFlyEnabled(boolean toggle) {
    this.isFlyEnabled = toggle;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public boolean isFlying() {
    return isFlying;
  }

  public void toggleFly(boolean toggle) {
    this.isFlying = toggle;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  public String getGameMode() {
    return this.gameMode;
  }

  public void setGameMode(String gameMode) {
    this.gameMode = gameMode;
    synchronized (this) {
      this.changedStatus = true;
    }
  }

  /**
   * Converts the stack's serialized map to JSON with the given Gson instance.
   */
  private static String serializeItem(Gson gson, ItemStack stack) {
    return gson.toJson(stack.serialize());
  }
}
