// Stand-in for the maker's shop plug-in (stubs/bukkit): fired when items are sold automatically; listeners may change the payout.
package net.dorveza.skycadeshop.event;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ItemAutoSaleEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final OfflinePlayer player;
    private final double initialCost;
    private double newCost;
    private boolean cancelled;

    public ItemAutoSaleEvent(OfflinePlayer player, double initialCost, double newCost) {
        this.player = player;
        this.initialCost = initialCost;
        this.newCost = newCost;
    }

    public OfflinePlayer getPlayer() { return player; }
    public double getInitialCost() { return initialCost; }
    public double getNewCost() { return newCost; }
    public void setNewCost(double newCost) { this.newCost = newCost; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
