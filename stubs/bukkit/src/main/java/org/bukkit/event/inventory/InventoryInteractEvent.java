// Stand-in for the Bukkit API (stubs/bukkit): an inventory event caused by a player (cancellable).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private Event.Result result = Event.Result.DEFAULT;

    public InventoryInteractEvent(InventoryView transaction) { super(transaction); }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public boolean isCancelled() { return result == Event.Result.DENY; }
    public void setCancelled(boolean c) { result = c ? Event.Result.DENY : Event.Result.DEFAULT; }
}
