// Stand-in for the maker's player warps plug-in (stubs/bukkit): fired after a warp changed.
package net.dorveza.DorvezaWarps.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerWarpUpdateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final int id;

    public PlayerWarpUpdateEvent(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
