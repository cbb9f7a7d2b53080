// Stand-in for the maker's auction house plug-in (stubs/bukkit): fired when the auction house tells a player something (e.g. their item sold).
package net.dorveza.skycadeauctionhouse.event;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AuctionMessagePlayerEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final UUID uuid;
    private final String message;

    public AuctionMessagePlayerEvent(UUID uuid, String message) {
        this.uuid = uuid;
        this.message = message;
    }

    public UUID getUuid() { return uuid; }
    public String getMessage() { return message; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
