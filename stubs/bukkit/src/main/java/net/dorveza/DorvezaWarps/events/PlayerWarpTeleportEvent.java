// Stand-in for the maker's player warps plug-in (stubs/bukkit): fired when a player asks to visit a warp; cancelling refuses the visit.
package net.dorveza.DorvezaWarps.events;

import java.util.UUID;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerWarpTeleportEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final UUID uuid;
    private final int id;
    private boolean cancelled;

    public PlayerWarpTeleportEvent(UUID uuid, int id) {
        this.uuid = uuid;
        this.id = id;
    }

    public UUID getUuid() { return uuid; }
    public int getId() { return id; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
