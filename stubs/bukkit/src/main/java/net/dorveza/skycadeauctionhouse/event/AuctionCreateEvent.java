// Stand-in for the maker's auction house plug-in (stubs/bukkit): fired when an item is put up for auction.
package net.dorveza.skycadeauctionhouse.event;

import net.dorveza.skycadeauctionhouse.data.Auction;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AuctionCreateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Auction auction;

    public AuctionCreateEvent(Auction auction) {
        this.auction = auction;
    }

    public Auction getAuction() { return auction; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
