/*
 * Synchronous Bukkit event carrying a UUID and the level before and after a change. The values are
 * set once in the constructor and only read afterwards.
 */
package net.dorveza.skycadeskyblock.server.events;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Is called when the island level changes.
 */
public final class IslandLevelChangeEvent extends Event {

    /**
     * One static list shared by all instances; getHandlers and getHandlerList both return it, as
     * Bukkit requires.
     */
    private static final HandlerList handlers = new HandlerList();

    private UUID uuid;
    private long oldLevel;
    private long newLevel;

    public IslandLevelChangeEvent(UUID uuid, long oldLevel, long newLevel) {
        this.uuid = uuid;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getOldLevel() {
        return oldLevel;
    }

    public long getNewLevel() {
        return newLevel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
