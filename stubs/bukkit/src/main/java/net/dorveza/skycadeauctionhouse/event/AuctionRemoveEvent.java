// Stand-in for the maker's auction house plug-in (stubs/bukkit): fired when an auction is taken down.
package net.dorveza.skycadeauctionhouse.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AuctionRemoveEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final int auctionId;

    public AuctionRemoveEvent(int auctionId) {
        this.auctionId = auctionId;
    }

    public int getAuctionId() { return auctionId; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
