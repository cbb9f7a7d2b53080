// Stand-in for the Bukkit API (stubs/bukkit): a click on a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final InventoryAction action;
    private final int rawSlot;

    /**
     * Takes only the raw slot, with no SlotType, getSlot or getCurrentItem, unlike Bukkit's event.
     */
    public InventoryClickEvent(InventoryView view, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = slot; this.click = click; this.action = action;
    }

    public ItemStack getCursor() { return getView().getCursor(); }
    public void setCursor(ItemStack s) { getView().setCursor(s); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public int getRawSlot() { return rawSlot; }
    public InventoryAction getAction() { return action; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
