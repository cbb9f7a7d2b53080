// Stand-in for the Bukkit API (stubs/bukkit): a player respawns.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerRespawnEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();
    private Location respawnLocation;
    private final boolean isBedSpawn;

    public PlayerRespawnEvent(Player who, Location respawnLocation, boolean isBedSpawn) { super(who); this.respawnLocation = respawnLocation; this.isBedSpawn = isBedSpawn; }

    /**
     * There is no setRespawnLocation or isBedSpawn here, unlike Bukkit.
     */
    public Location getRespawnLocation() { return respawnLocation; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
