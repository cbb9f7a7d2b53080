// Stand-in for the maker's player warps plug-in (stubs/bukkit): fired after a warp got a new unique visitor.
package net.dorveza.DorvezaWarps.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerWarpUniqueVisitsUpdateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final int id;

    public PlayerWarpUniqueVisitsUpdateEvent(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
