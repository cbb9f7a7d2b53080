// Stand-in for the maker's player warps plug-in (stubs/bukkit): one player's warp with its visitors and votes.
package net.dorveza.DorvezaWarps.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Location;

public class Warp {
    private final int id;
    private final UUID uuid;
    private final String name;
    private Location location;
    private String server;
    private final Set<UUID> visitors = new HashSet<>();
    private final Set<UUID> voters = new HashSet<>();

    public Warp(int id, UUID uuid, String name, Location location) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    public int getId() { return id; }
    public UUID getUuid() { return uuid; }
    public String getName() { return name; }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public Set<UUID> getVisitors() { return visitors; }
    public Set<UUID> getVoters() { return voters; }
}
