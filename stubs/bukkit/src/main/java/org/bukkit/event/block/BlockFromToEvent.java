// Stand-in for the Bukkit API (stubs/bukkit): a liquid (or dragon egg) flows from one block to another.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockFromToEvent extends BlockEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Block to;
    private final BlockFace face;

    public BlockFromToEvent(Block block, BlockFace face) { this(block, block.getRelative(face), face); }
    public BlockFromToEvent(Block block, Block toBlock) { this(block, toBlock, BlockFace.SELF); }
    private BlockFromToEvent(Block block, Block to, BlockFace face) { super(block); this.to = to; this.face = face; }

    public Block getToBlock() { return to; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
