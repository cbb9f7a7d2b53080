// Stand-in for the Bukkit API (stubs/bukkit): a player clicks (a block, the air, a pressure plate).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    protected ItemStack item;
    protected Action action;
    protected Block blockClicked;
    private Event.Result useClickedBlock, useItemInHand;
    private final EquipmentSlot hand;

    /**
     * There is no block face, hasItem, hasBlock or isBlockInHand here, unlike Bukkit's event.
     */
    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, EquipmentSlot hand) {
        super(who); this.action = action; this.item = item; this.blockClicked = clickedBlock; this.hand = hand;
        useItemInHand = Event.Result.DEFAULT;
        useClickedBlock = clickedBlock == null ? Event.Result.DENY : Event.Result.ALLOW;
    }

    public Action getAction() { return action; }
    public boolean isCancelled() { return useInteractedBlock() == Event.Result.DENY; }
    public void setCancelled(boolean cancel) {
        setUseInteractedBlock(cancel ? Event.Result.DENY : useInteractedBlock() == Event.Result.DENY ? Event.Result.DEFAULT : useInteractedBlock());
        setUseItemInHand(cancel ? Event.Result.DENY : useItemInHand() == Event.Result.DENY ? Event.Result.DEFAULT : useItemInHand());
    }
    public ItemStack getItem() { return item; }
    public org.bukkit.Material getMaterial() { return item == null ? org.bukkit.Material.AIR : item.getType(); }
    public Block getClickedBlock() { return blockClicked; }
    public Event.Result useInteractedBlock() { return useClickedBlock; }
    public void setUseInteractedBlock(Event.Result r) { useClickedBlock = r; }
    public Event.Result useItemInHand() { return useItemInHand; }
    public void setUseItemInHand(Event.Result r) { useItemInHand = r; }
    public EquipmentSlot getHand() { return hand; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
