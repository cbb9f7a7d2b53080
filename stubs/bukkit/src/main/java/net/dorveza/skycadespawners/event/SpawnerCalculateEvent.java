// Stand-in for the maker's spawners plug-in (stubs/bukkit): fired when a spawner works out how many mobs it spawns.
package net.dorveza.skycadespawners.event;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpawnerCalculateEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Block block;
    private int amountOfMobs;
    private boolean cancelled;

    public SpawnerCalculateEvent(Block block, int amountOfMobs) {
        this.block = block;
        this.amountOfMobs = amountOfMobs;
    }

    public Block getBlock() { return block; }
    public int getAmountOfMobs() { return amountOfMobs; }
    public void setAmountOfMobs(int amountOfMobs) { this.amountOfMobs = amountOfMobs; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
