// Stand-in for the Bukkit API (stubs/bukkit): base of bucket events.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;
    private ItemStack itemStack;
    /**
     * blockClicked, blockFace and bucket have no getters, and there is no setItemStack, unlike
     * Bukkit.
     */
    private final Block blockClicked;
    private final BlockFace blockFace;
    private final Material bucket;

    public PlayerBucketEvent(Player who, Block blockClicked, BlockFace blockFace, Material bucket, ItemStack itemInHand) {
        super(who); this.blockClicked = blockClicked; this.blockFace = blockFace; this.bucket = bucket; this.itemStack = itemInHand;
    }

    public ItemStack getItemStack() { return itemStack; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
