// Stand-in for the Bukkit API (stubs/bukkit): a player places a block (already set; reverted when cancelled).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Player player;
    private final ItemStack itemInHand;
    private final EquipmentSlot hand;
    private boolean canBuild;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player, boolean canBuild, EquipmentSlot hand) {
        super(placed); this.itemInHand = itemInHand;
        this.player = player; this.canBuild = canBuild; this.hand = hand;
    }

    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
    public EquipmentSlot getHand() { return hand; }
    public boolean canBuild() { return canBuild; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
