/*
 * Base for events about one island; it holds the Island and fires itself through the plugin
 * manager with call().
 */
package net.dorveza.skycadeskyblock.server.event;

import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;

public abstract class IslandEvent extends Event {
    private final Island island;

    public IslandEvent(Island island){
        // Passing true makes the event asynchronous, so Bukkit refuses call() from the main
        // thread.
        super(true);
        this.island = island;
    }

    public Island getIsland() {
        return island;
    }

    public void call(){
        Bukkit.getServer().getPluginManager().callEvent(this);
    }
}
