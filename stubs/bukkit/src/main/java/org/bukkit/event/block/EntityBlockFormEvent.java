// Stand-in for the Bukkit API (stubs/bukkit): an entity forms a block (snow golem, frost walker).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

public class EntityBlockFormEvent extends BlockFormEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;

    public EntityBlockFormEvent(Entity entity, Block block, BlockState blockstate) { super(block, blockstate); this.entity = entity; }

    public Entity getEntity() { return entity; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
