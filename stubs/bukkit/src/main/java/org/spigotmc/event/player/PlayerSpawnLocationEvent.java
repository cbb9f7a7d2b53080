// Stand-in for the Spigot API (stubs/bukkit): where a joining player will appear (before PlayerJoinEvent).
package org.spigotmc.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSpawnLocationEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();
    private Location spawnLocation;

    public PlayerSpawnLocationEvent(Player who, Location spawnLocation) { super(who); this.spawnLocation = spawnLocation; }

    /**
     * Unlike Spigot's event, it offers no setSpawnLocation.
     */
    public Location getSpawnLocation() { return spawnLocation; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
