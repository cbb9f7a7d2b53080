// Stand-in for the maker's player warps plug-in (stubs/bukkit): fired while a warp is created; listeners may record the server holding it.
package net.dorveza.DorvezaWarps.events;

import net.dorveza.DorvezaWarps.data.Warp;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerWarpCreateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Warp warp;
    private String server;

    public PlayerWarpCreateEvent(Warp warp, String server) {
        this.warp = warp;
        this.server = server;
    }

    public Warp getWarp() { return warp; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
