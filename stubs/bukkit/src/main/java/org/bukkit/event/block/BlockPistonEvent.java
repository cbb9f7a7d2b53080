// Stand-in for the Bukkit API (stubs/bukkit): base of piston events.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
    private boolean cancel;
    private final BlockFace direction;

    public BlockPistonEvent(Block block, BlockFace direction) { super(block); this.direction = direction; }

    public BlockFace getDirection() { return direction; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
