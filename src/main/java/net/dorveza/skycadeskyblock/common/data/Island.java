/*
 * Island models one island: its grid cell, owner, team, bans, home and warp points, features and
 * settings. Static maps index every loaded island by database id, by owner and by team member, and
 * also hold pending invites. load() fills these maps from the database tables, and load(int)
 * refreshes a single island. persist() upserts the island row and then brings the team, ban and
 * settings rows in line with the in-memory lists. Lookups hide removed islands unless the caller
 * asks for them, and remove() only acts on an island that already has a database id.
 */
package net.dorveza.skycadeskyblock.common.data;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class Island {
    /**
     * General
     */
    private static Map<UUID, Island> byOwner = new ConcurrentHashMap<>();
    /**
     * Every island built by loadIsland or saved by persist is keyed here by database id, removed
     * ones included; the getters filter removed islands out on read.
     */
    private static Map<Integer, Island> byId = new ConcurrentHashMap<>();
    /**
     * Maps a player UUID to the island they are a team member of; filled by loadTeamMembers and
     * setOwner, and pruned by removeTeamMember and the cleanup at the end of each load.
     */
    private static Map<UUID, Island> byTeamMember = new ConcurrentHashMap<>();
    /**
     * Invited player UUIDs keyed by island database id; an ArrayListMultimap keeps duplicate
     * pairs, so the same invite added twice is listed twice.
     */
    private static Multimap<Integer, UUID> pendingInvites = ArrayListMultimap.create();

    /**
     * Position
     */
    private String server;
    /**
     * -1 marks an island that has never been stored; persist binds a null id for it, and remove,
     * equals and hashCode all branch on this value.
     */
    private int databaseId = -1;
    /**
     * Position in the square spiral that xz walks; x and z are derived from it in the constructor
     * and again whenever loadIsland rebuilds the island.
     */
    private int index;
    private int x;
    private int z;
    /**
     * Block coordinate of the cell's middle, used by onIsland and as the default for home and warp
     * X and Z.
     */
    private double centerX;
    private double centerZ;
    /**
     * Half-width of the square area that onIsland accepts around the center; it can differ from
     * the allocation size.
     */
    private int radius;
    private UUID owner;

    /**
     * General
     */
    private long level = 0;
    private boolean locked = false;

    /**
     * Island Home
     */
    private Double homeX;
    private Double homeY;
    private Double homeZ;
    private Float homeYaw;
    private Float homePitch;

    /**
     * Warp
     */
    private Double warpX;
    private Double warpY;
    private Double warpZ;
    private Float warpYaw;
    private Float warpPitch;

    /**
     * Field Dependencies
     */
    private List<TeamMember> teamMembers = new ArrayList<>();
    /**
     * Compared against the stored ban rows in persist, so what this list holds is what gets saved.
     */
    private List<UUID> bannedPlayers = new ArrayList<>();

    /**
     * Features
     */
    private boolean hasNether = false;
    private boolean hasEnd = false;

    /**
     * Settings
     */
    private IslandSettings settings = new IslandSettings();

    /**
     * Removed
     */
    private boolean removed = false;

    /**
     * Only position and ownership are set here; loadIsland fills the remaining fields directly
     * after construction, and a new island keeps databaseId -1 until persist.
     */
    public Island(String server, int index, UUID owner, int radius) {
        this.server = server;
        this.index = index;
        this.owner = owner;

        XZ xz = xz(index);
        this.x = xz.x;
        this.z = xz.z;
        int size = Configuration.getAllocationSize();

        // With an allocation size of 400 and cell (1, 0), centerX = 1 * 400 + 200 = 600, and
        // centerZ = 0 * 400 + 200 = 200; size / 2 is integer division.
        this.centerX = x * size + (size / 2);
        this.centerZ = z * size + (size / 2);

        this.radius = radius;
    }

    /**
     * Walks a square spiral outward from the origin to find the grid cell for the given index.
     */
    public static XZ xz(int index) {
        // next ends as the smallest integer with next * next >= index, or 1 when index <= 1; the
        // cell lies on the ring between prev squared and next squared.
        int prev, next = 1, z, x = 0;

        for (int nextSq = 1; nextSq < index; nextSq = next * next) {
            next++;
        }
        prev = next - 1;

        // left counts steps still short of next squared and right counts steps past prev squared;
        // for index 5, next = 3 and prev = 2, so left = 4 and right = 1.
        int left = next * next - index;
        int right = index - prev * prev;

        // The parity of prev picks which corner the ring starts from; odd rings grow toward +x
        // then +z, and even rings toward -x then -z.
        if (prev % 2 == 1) {
            // First half of the ring: one step along x, then the remaining right - 1 steps along
            // z; index 10 gives next = 4, right = 1, so z = -1, x = 1 + 1 = 2.
            if (left > right) {
                z = -(prev / 2);
                x = -z;
                for (int i = right; i > 0; i--) {
                    if (i == right) {
                        x++;
                    } else {
                        z++;
                    }
                }
            } else {
                // Second half of an odd ring runs along +x on row z = next / 2; index 3 gives left
                // = 1, so z = 1 and x = 0 + 1 = 1.
                z = (next / 2);
                x = -z + 1;
                for (int i = left; i > 0; i--) {
                    x++;
                }
            }
        } else {
            // Mirror of the odd case; index 6 gives right = 2, so z = 1, x = 0, then x becomes -1
            // and z becomes 0, giving (-1, 0).
            if (left > right) {
                z = prev / 2;
                x = -z + 1;
                for (int i = right; i > 0; i--) {
                    if (i == right) {
                        x--;
                    } else {
                        z--;
                    }
                }
            } else {
                // Index 7 gives left = 2, so z = -1 and x = 1 - 2 = -1; overall indexes 1 to 9 map
                // to (0,0), (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1), (0,-1), (1,-1).
                z = -(next / 2);
                x = -z;
                for (int i = left; i > 0; i--) {
                    x--;
                }
            }
        }
        return new XZ(x, z);
    }

    /**
     * Until setWarp runs, the warp defaults to the middle of the center block at Y 64 with zero
     * yaw and pitch; for centerX 200 this returns 200.5.
     */
    public double getWarpX() {
        return this.warpX == null ? getCenterX() + 0.5 : this.warpX;
    }

    public double getWarpY() {
        return this.warpY == null ? 64 : this.warpY;
    }

    public double getWarpZ() {
        return this.warpZ == null ? getCenterZ() + 0.5 : this.warpZ;
    }

    public float getWarpYaw() {
        return this.warpYaw == null ? 0f : this.warpYaw;
    }

    public float getWarpPitch() {
        return this.warpPitch == null ? 0f : this.warpPitch;
    }

    public void setWarp(double x, double y, double z, float yaw, float pitch) {
        this.warpX = x;
        this.warpY = y;
        this.warpZ = z;
        this.warpYaw = yaw;
        this.warpPitch = pitch;
    }

    /**
     * Same fallback as the warp getters; a null home field is stored as SQL NULL by persist and
     * read back as unset by loadIsland.
     */
    public double getHomeX() {
        return this.homeX == null ? getCenterX() + 0.5 : this.homeX;
    }

    public double getHomeY() {
        return this.homeY == null ? 64 : this.homeY;
    }

    public double getHomeZ() {
        return this.homeZ == null ? getCenterZ() + 0.5 : this.homeZ;
    }

    public float getHomeYaw() {
        return this.homeYaw == null ? 0f : this.homeYaw;
    }

    public float getHomePitch() {
        return this.homePitch == null ? 0f : this.homePitch;
    }

    public void setHome(double x, double y, double z, float yaw, float pitch) {
        this.homeX = x;
        this.homeY = y;
        this.homeZ = z;
        this.homeYaw = yaw;
        this.homePitch = pitch;
    }

    public int getIndex() {
        return this.index;
    }

    public int getX() {
        return this.x;
    }

    public int getZ() {
        return this.z;
    }

    public double getCenterX() {
        return this.centerX;
    }

    public double getCenterZ() {
        return this.centerZ;
    }

    public String getServer() {
        return this.server;
    }

    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(UUID owner) {
        // The old owner must be captured before the field is overwritten, because it is then taken
        // out of byOwner and turned into a team member. These changes stay in memory until persist
        // is called.
        UUID oldOwner = this.owner;

        byOwner.remove(oldOwner);
        this.owner = owner;
        // If the new owner was already on the team, that TeamMember entry's remove is called so
        // they are not listed as both owner and member.
        teamMembers.stream().filter(t -> t.getUuid().equals(owner)).findAny().ifPresent(TeamMember::remove);
        byOwner.put(owner, this);

        teamMembers.add(new TeamMember(this, oldOwner));

        // Makes the old owner findable through getByUuid as a team member of this island.
        byTeamMember.put(oldOwner, this);
    }

    public int getRadius() {
        return this.radius;
    }

    public void setRadius(int size) {
        this.radius = size;
    }

    public List<TeamMember> getTeamMembers() {
        return this.teamMembers;
    }

    public int getDatabaseId() {
        return this.databaseId;
    }

    public List<UUID> getBannedPlayers() {
        return bannedPlayers;
    }

    public long getLevel() {
        return this.level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    public boolean hasNether() {
        return this.hasNether;
    }

    public void setHasNether(boolean value) {
        this.hasNether = value;
    }

    public boolean hasEnd() {
        return this.hasEnd;
    }

    public void setHasEnd(boolean value) {
        this.hasEnd = value;
    }

    public boolean onIsland(Entity e) {
        return onIsland(e.getLocation());
    }

    public boolean onIsland(Location location) {
        return onIsland(location.getBlockX(), location.getBlockZ());
    }

    private boolean onIsland(Block block) {
        return onIsland(block.getX(), block.getZ());
    }

    public IslandSettings getSettings() {
        return this.settings;
    }

    /**
     * Always false on servers that are not of the islands type, and false for an island hosted on
     * another server name. Bounds are inclusive: with center 200 and radius 50, block X from 150
     * to 250 passes.
     */
    private boolean onIsland(int x, int z) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS)
            return false;

        return this.server.equals(DorvezaSkyblockServerPlugin.getInstance().getServerName()) && Math.abs(x - getCenterX()) <= radius && Math.abs(z - getCenterZ()) <= radius;
    }

    public void persist() {
        // One connection covers the whole save; any SQLException in any step is rethrown as a
        // RuntimeException.
        try (Connection connection = Storage.getDatabase()) {
            String sql = "INSERT INTO " + Configuration.getTablePrefix() + "_islands (id, num, server, ownerUuid, radius, level, removed, homeX, homeY, homeZ, homeYaw, homePitch, warpX, warpY, warpZ, warpYaw, warpPitch, locked, hasNether, hasEnd) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    + " ON DUPLICATE KEY UPDATE num = VALUES(num), server = VALUES(server), ownerUuid = VALUES(ownerUuid), radius = VALUES(radius), level = VALUES(level), removed = VALUES(removed), homeX = VALUES(homeX), homeY = VALUES(homeY), homeZ = VALUES(homeZ), homeYaw = VALUES(homeYaw), homePitch = VALUES(homePitch), warpX = VALUES(warpX), warpY = VALUES(warpY), warpZ = VALUES(warpZ), warpYaw = VALUES(warpYaw), warpPitch = VALUES(warpPitch), locked = VALUES(locked), hasNether = VALUES(hasNether), hasEnd = VALUES(hasEnd)";
            try (PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                // A null id lets the database assign a key on first save; a stored island hits its
                // existing row and every listed column is overwritten.
                statement.setObject(1, databaseId < 0 ? null : databaseId);
                statement.setInt(2, this.index);
                statement.setString(3, this.server);
                statement.setString(4, this.owner.toString());
                statement.setInt(5, this.radius);
                statement.setLong(6, this.level);
                statement.setBoolean(7, this.removed);
                statement.setObject(8, this.homeX);
                statement.setObject(9, this.homeY);
                statement.setObject(10, this.homeZ);
                statement.setObject(11, this.homeYaw);
                statement.setObject(12, this.homePitch);
                statement.setObject(13, this.warpX);
                statement.setObject(14, this.warpY);
                statement.setObject(15, this.warpZ);
                statement.setObject(16, this.warpYaw);
                statement.setObject(17, this.warpPitch);
                statement.setBoolean(18, this.locked);
                statement.setBoolean(19, this.hasNether);
                statement.setBoolean(20, this.hasEnd);
                statement.executeUpdate();
                // When the driver returns a key, databaseId takes it, so the later team, ban and
                // settings statements use the real id.
                ResultSet generatedKeys = statement.getGeneratedKeys();
                if (generatedKeys.next()) {
                    this.databaseId = generatedKeys.getInt(1);
                }

                // Registers the island in byId and byOwner after saving, because a first save only
                // now has a usable id.
                byId.put(databaseId, this);
                byOwner.compute(owner, (k, existing) -> {
                   if (existing != null && !existing.removed && this.removed) {
                       // Keep an existing live island rather than replacing it with a removed one
                       return existing;
                   }

                    return this;
                });
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_teams WHERE islandId = ?";
            // For a removed island the working list is empty, so every stored team row for it is
            // queued for deletion below; otherwise members shrinks to those without a row yet.
            List<TeamMember> members = removed ? new ArrayList<>() : new ArrayList<>(this.teamMembers);
            List<String> queueRemoveMembers = new ArrayList<>();
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setInt(1, this.databaseId);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    UUID uuid = UUID.fromString(resultSet.getString("uuid"));
                    // A stored member that is not in memory is queued for deletion, so that
                    // player's team row for this island is removed.
                    if (!members.removeIf(t -> t.getUuid().equals(uuid))) {
                        queueRemoveMembers.add(resultSet.getString("uuid"));
                    }
                }
            }

            sql = "DELETE FROM " + Configuration.getTablePrefix() + "_teams WHERE uuid = ? AND islandId = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (String u : queueRemoveMembers) {
                    statement.setString(1, u);
                    statement.setInt(2, this.databaseId);
                    statement.addBatch();
                }

                statement.executeBatch();
            }

            // Inserts the members that had no row and leaves existing rows alone; the upsert only
            // refreshes expiry on a key clash.
            sql = "INSERT INTO " + Configuration.getTablePrefix() + "_teams (uuid, islandId, expiry) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE expiry = VALUES(expiry)";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {

                for (TeamMember teamMember : members) {
                    statement.setString(1, teamMember.getUuid().toString());
                    statement.setInt(2, this.databaseId);
                    statement.setObject(3, teamMember.getExpiry());
                    statement.addBatch();
                }

                statement.executeBatch();
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_island_bans WHERE islandId = ?";
            // Same reconciliation as for team rows: a removed island deletes all its ban rows, and
            // a live one keeps only rows matching the list.
            List<UUID> bans = removed ? new ArrayList<>() : new ArrayList<>(this.bannedPlayers);
            List<Integer> queueRemoveBans = new ArrayList<>();
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setInt(1, this.databaseId);
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    UUID uuid = UUID.fromString(resultSet.getString("bannedUuid"));
                    // remove drops a single matching UUID, so duplicate stored rows beyond the
                    // list are deleted; list [A] with rows for A at ids 5 and 9 keeps 5 and
                    // deletes 9.
                    if (!bans.remove(uuid)) {
                        queueRemoveBans.add(resultSet.getInt("id"));
                    }
                }
            }

            sql = "DELETE FROM " + Configuration.getTablePrefix() + "_island_bans WHERE id = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (Integer id : queueRemoveBans) {
                    statement.setInt(1, id);
                    statement.addBatch();
                }

                statement.executeBatch();
            }

            // INSERT IGNORE skips rows that break a key, so a ban that is already stored does not
            // fail the batch.
            sql = "INSERT IGNORE INTO " + Configuration.getTablePrefix() + "_island_bans (islandId, bannedUuid) VALUES (?, ?)";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (UUID ban : bans) {
                    statement.setInt(1, this.databaseId);
                    statement.setString(2, ban.toString());
                    statement.addBatch();
                }

                statement.executeBatch();
            }

            sql = "INSERT INTO " + Configuration.getTablePrefix() + "_island_settings (islandId, setting, value) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE value = VALUES(value)";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                IslandSettings settings = getSettings();
                // Every field in IslandSettings carrying the Setting annotation is saved under the
                // annotation's name. The cast means each such field must hold a boolean, and
                // reflection or SQL errors inside the lambda are wrapped as RuntimeException.
                Arrays.stream(IslandSettings.class.getDeclaredFields())
                                .filter(f -> f.getAnnotation(IslandSettings.Setting.class) != null)
                                        .forEach(f -> {
                                            try {
                                                statement.setInt(1, this.databaseId);
                                                statement.setString(2, f.getAnnotation(IslandSettings.Setting.class).value());
                                                statement.setBoolean(3, (boolean) f.get(settings));
                                                statement.addBatch();
                                            } catch (SQLException | IllegalAccessException ex) {
                                                throw new RuntimeException(ex);
                                            }
                                        });

                statement.executeBatch();
            }

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * An island that has never been saved is left untouched. Otherwise it is flagged, its members
     * are dropped from byTeamMember (the teamMembers list itself is kept), and persist then
     * deletes its team and ban rows. It stays in byId and byOwner, where the getters hide it.
     */
    public void remove() {
        if (this.databaseId == -1) return;

        this.removed = true;
        teamMembers.forEach(t -> removeTeamMember(t.getUuid()));
        persist();
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public static void removeTeamMember(UUID uuid) {
        byTeamMember.remove(uuid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Island island = (Island) o;

        // Two stored islands are equal exactly when their ids match; if either one is unsaved,
        // equality falls back to comparing hashCode values.
        if (this.databaseId != -1 && island.databaseId != -1) {
            return this.databaseId == island.databaseId;
        }

        return island.hashCode() == this.hashCode();
    }

    @Override
    public int hashCode() {
        // Stored islands hash by id, as equals compares them; an unsaved one keeps its identity
        // hash.
        return this.databaseId != -1 ? Integer.hashCode(this.databaseId) : super.hashCode();
    }

    /**
     * Immutable grid cell pair returned by xz; the constructor is package-private, so instances
     * come from this package.
     */
    public static class XZ {
        public final int x;
        public final int z;

        XZ(int x, int z) {
            this.x = x;
            this.z = z;
        }
    }

    /**
     * Order matters here: islands must be loaded first, because the team, ban and settings loaders
     * find their island through getById and skip rows with no loaded island.
     */
    public static void load() {
        try (Connection connection = Storage.getDatabase()) {
            // Finds owners of live islands who also have a team row, so the delete below removes
            // every team row for those UUIDs on any island.
            String sql = "SELECT b.uuid AS uuid FROM " + Configuration.getTablePrefix() + "_islands a LEFT JOIN " + Configuration.getTablePrefix() + "_teams b on b.uuid = a.ownerUuid WHERE a.removed IS FALSE AND b.uuid IS NOT NULL";
            List<String> toRemove = new ArrayList<>();
            try (Statement statement = connection.createStatement()) {
                ResultSet resultSet = statement.executeQuery(sql);
                while (resultSet.next()) {
                    toRemove.add(resultSet.getString("uuid"));
                }
            }

            sql = "DELETE FROM " + Configuration.getTablePrefix() + "_teams WHERE uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (String s : toRemove) {
                    statement.setString(1, s);
                    statement.addBatch();
                }

                statement.executeBatch();
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_islands";
            try (Statement statement = connection.createStatement()) {
                loadIsland(statement.executeQuery(sql));
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_teams";
            try (Statement statement = connection.createStatement()) {
                loadTeamMembers(statement.executeQuery(sql));
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_island_bans";
            try (Statement statement = connection.createStatement()) {
                loadBans(statement.executeQuery(sql));
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_island_settings";
            try (Statement statement = connection.createStatement()) {
                loadIslandSettings(statement.executeQuery(sql));
            }

            // Drops byTeamMember entries whose island no longer lists that UUID as a member, such
            // as entries left behind by setOwner or by earlier loads.
            byTeamMember.entrySet().removeIf(e -> e.getValue().getTeamMembers().stream().noneMatch(t -> t.getUuid().equals(e.getKey())));
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void load(int islandId) {
        // Clears this island's member index first, because loadIsland builds a fresh Island object
        // and the old entries would point at the replaced instance.
        byTeamMember.entrySet().removeIf(e -> e.getValue().getDatabaseId() == islandId);
        try (Connection connection = Storage.getDatabase()) {
            String sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_islands WHERE id = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setInt(1, islandId);
                loadIsland(statement.executeQuery());
            }

            // getById hides removed islands, so for a removed one this is null, and the loaders
            // below skip its team and settings rows as well as its bans.
            Island island = getById(islandId);
            if (island != null) {
                island.bannedPlayers.clear();
                island.teamMembers.clear();
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_teams WHERE islandId = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setInt(1, islandId);
                loadTeamMembers(statement.executeQuery());
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_island_bans WHERE islandId = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setInt(1, islandId);
                loadBans(statement.executeQuery());
            }

            sql = "SELECT * FROM " + Configuration.getTablePrefix() + "_island_settings WHERE islandId = ?";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setInt(1, islandId);
                loadIslandSettings(statement.executeQuery());
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }

        byTeamMember.entrySet().removeIf(e -> e.getValue().getTeamMembers().stream().noneMatch(t -> t.getUuid().equals(e.getKey())));
    }

    /**
     * Each row is turned into a new Island through the constructor, so x, z and the center are
     * recomputed from num and the current allocation size rather than read from the table.
     */
    private static void loadIsland(ResultSet resultSet) throws SQLException {
        while (resultSet.next()) {
            int id = resultSet.getInt("id");
            UUID owner = UUID.fromString(resultSet.getString("ownerUuid"));
            int index = resultSet.getInt("num");
            String server = resultSet.getString("server");
            int radius = resultSet.getInt("radius");
            long level = resultSet.getLong("level");

            Island data = new Island(server, index, owner, radius);
            data.databaseId = id;
            data.level = level;
            data.removed = resultSet.getBoolean("removed");
            data.locked = resultSet.getBoolean("locked");

            double homeX = resultSet.getDouble("homeX");
            // Whether homeX is NULL decides all five home fields: when it is NULL they stay null,
            // and otherwise Y, Z, yaw and pitch are read as they are stored.
            if (!resultSet.wasNull()) {
                double homeY = resultSet.getDouble("homeY");
                double homeZ = resultSet.getDouble("homeZ");
                float homeYaw = resultSet.getFloat("homeYaw");
                float homePitch = resultSet.getFloat("homePitch");

                data.homeX = homeX;
                data.homeY = homeY;
                data.homeZ = homeZ;
                data.homeYaw = homeYaw;
                data.homePitch = homePitch;
            }

            double warpX = resultSet.getDouble("warpX");
            if (!resultSet.wasNull()) {
                double warpY = resultSet.getDouble("warpY");
                double warpZ = resultSet.getDouble("warpZ");
                float warpYaw = resultSet.getFloat("warpYaw");
                float warpPitch = resultSet.getFloat("warpPitch");

                data.warpX = warpX;
                data.warpY = warpY;
                data.warpZ = warpZ;
                data.warpYaw = warpYaw;
                data.warpPitch = warpPitch;
            }

            data.hasNether = resultSet.getBoolean("hasNether");
            data.hasEnd = resultSet.getBoolean("hasEnd");

            // The new object replaces any earlier one in byId and usually in byOwner, so
            // references held elsewhere to the old instance become stale.
            byOwner.compute(owner, (k, existing) -> {
                if (existing != null && !existing.removed && data.removed) {
                    // Keep an existing live island rather than replacing it with a removed one
                    return existing;
                }

                return data;
            });
            byId.put(id, data);
        }
    }

    private static void loadTeamMembers(ResultSet resultSet) throws SQLException {
        while (resultSet.next()) {
            int islandId = resultSet.getInt("islandId");
            UUID uuid = UUID.fromString(resultSet.getString("uuid"));
            // getLong returns 0 for SQL NULL, so wasNull restores null and keeps a stored NULL
            // apart from an expiry of 0.
            Long expiry = resultSet.getLong("expiry");
            if (resultSet.wasNull()) {
                expiry = null;
            }

            Island island = getById(islandId);
            // Rows for islands that are not loaded or are removed are skipped, so those players
            // get no entry in byTeamMember.
            if (island == null || island.isRemoved()) continue;

            island.getTeamMembers().add(new TeamMember(island, uuid, expiry));
            byTeamMember.compute(uuid, (k, existing) -> {
                if (existing != null && !existing.removed && island.removed) {
                    // Keep an existing live island rather than replacing it with a removed one
                    return existing;
                }

                return island;
            });
        }
    }

    private static void loadBans(ResultSet resultSet) throws SQLException {
        while (resultSet.next()) {
            int islandId = resultSet.getInt("islandId");
            UUID uuid = UUID.fromString(resultSet.getString("bannedUuid"));

            Island island = getById(islandId);
            if (island == null || island.isRemoved()) continue;

            island.bannedPlayers.add(uuid);
        }
    }

    private static void loadIslandSettings(ResultSet resultSet) throws SQLException {
        // Setting names are matched case-insensitively through lowercased keys; two annotated
        // fields whose names are equal once lowercased would make toMap throw
        // IllegalStateException.
        Map<String, Field> map = Arrays.stream(IslandSettings.class.getDeclaredFields()).filter(f -> f.getAnnotation(IslandSettings.Setting.class) != null).collect(Collectors.toMap(f -> f.getAnnotation(IslandSettings.Setting.class).value().toLowerCase(), f -> f));

        while (resultSet.next()) {
            int islandId = resultSet.getInt("islandId");

            Island island = getById(islandId);
            // getById excludes removed islands, so their stored settings are not applied.
            if (island == null) continue;

            String setting = resultSet.getString("setting");
            boolean value = resultSet.getBoolean("value");

            // Rows whose setting name matches no annotated field are ignored.
            Field field = map.get(setting.toLowerCase());
            if (field != null) {
                try {
                    field.set(island.getSettings(), value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Static Getters
     */

    public static Island getById(int id, boolean includeRemoved) {
        Island island = byId.getOrDefault(id, null);
        if (island == null) return null;
        if (island.removed && !includeRemoved) return null;

        return island;
    }

    public static Island getByOwner(UUID ownerUuid, boolean includeRemoved) {
        Island island = byOwner.getOrDefault(ownerUuid, null);
        if (island == null) return null;
        if (island.removed && !includeRemoved) return null;

        return island;
    }

    /**
     * The owner lookup runs with the default that excludes removed islands, and byTeamMember is
     * checked only when it finds nothing; the includeRemoved flag is applied to whichever island
     * was found.
     */
    public static Island getByUuid(UUID uuid, boolean includeRemoved) {
        Island island = getByOwner(uuid);
        if (island == null) {
            island = byTeamMember.getOrDefault(uuid, null);
        }

        if (island == null) return null;
        if (island.removed && !includeRemoved) return null;

        return island;
    }

    public static Island getById(int id) {
        return getById(id, false);
    }

    public static Island getByOwner(UUID ownerUuid) {
        return getByOwner(ownerUuid, false);
    }

    public static Island getByUuid(UUID uuid) {
        return getByUuid(uuid, false);
    }

    public static Stream<Island> all() {
        return all(false);
    }

    /**
     * The stream comes straight from the ConcurrentHashMap values view, so it reflects concurrent
     * changes without throwing and needs no copy.
     */
    public static Stream<Island> all(boolean includeRemoved) {
        Stream<Island> stream = byId.values().stream();
        if (!includeRemoved) {
            stream = stream.filter(i -> !i.removed);
        }

        return stream;
    }

    public static Collection<UUID> getPendingInvites(Island island) {
        return getPendingInvites(island.getDatabaseId());
    }

    /**
     * Returns Guava's view collection for the id: empty when there are no invites, and writes to
     * it go through to the multimap.
     */
    public static Collection<UUID> getPendingInvites(int databaseId) {
        return pendingInvites.get(databaseId);
    }

    public static void addInvite(Island island, UUID uuid) {
        addInvite(island.getDatabaseId(), uuid);
    }

    public static void addInvite(Integer databaseId, UUID uuid) {
        pendingInvites.put(databaseId, uuid);
    }

    /**
     * Returns the shared multimap itself rather than a copy, so any change a caller makes is seen
     * by every other lookup.
     */
    public static Multimap<Integer, UUID> getAllPendingInvites() {
        return pendingInvites;
    }
}
