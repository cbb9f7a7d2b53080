// Stand-in for the Bukkit API (stubs/bukkit): a player takes items out of a furnace.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockExpEvent;

/**
 * itemType and itemAmount are stored without getters, unlike Bukkit's getItemType and
 * getItemAmount.
 */
public class FurnaceExtractEvent extends BlockExpEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Material itemType;
    private final int itemAmount;

    public FurnaceExtractEvent(Player player, Block block, Material itemType, int itemAmount, int exp) {
        super(block, exp); this.player = player; this.itemType = itemType; this.itemAmount = itemAmount;
    }

    public Player getPlayer() { return player; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
