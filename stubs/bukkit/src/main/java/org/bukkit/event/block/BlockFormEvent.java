// Stand-in for the Bukkit API (stubs/bukkit): a block forms (snow, ice, obsidian...).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.HandlerList;

public class BlockFormEvent extends BlockGrowEvent {
    private static final HandlerList handlers = new HandlerList();
    public BlockFormEvent(Block block, BlockState newState) { super(block, newState); }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
