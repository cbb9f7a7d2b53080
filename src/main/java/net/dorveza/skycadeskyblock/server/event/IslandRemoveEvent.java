/*
 * Concrete island event whose static handler list is what Bukkit finds through getHandlerList()
 * when registering listeners.
 */
package net.dorveza.skycadeskyblock.server.event;

import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.event.HandlerList;

public class IslandRemoveEvent extends IslandEvent {
    private static HandlerList handlers = new HandlerList();

    public IslandRemoveEvent(Island island) {
        super(island);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
