// Stand-in for the maker's player warps plug-in (stubs/bukkit): fired after a player voted for a warp; carries the voter.
package net.dorveza.DorvezaWarps.events;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerWarpVotesUpdateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final UUID uuid;

    public PlayerWarpVotesUpdateEvent(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() { return uuid; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
