// Stand-in for the maker's crates plug-in (stubs/bukkit): fired after a player's virtual key count of a crate changed.
package net.dorveza.crates.event;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class VirtualKeysPostUpdateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final UUID playerUuid;
    private final String crateName;

    public VirtualKeysPostUpdateEvent(UUID playerUuid, String crateName) {
        this.playerUuid = playerUuid;
        this.crateName = crateName;
    }

    public UUID getPlayerUuid() { return playerUuid; }
    public String getCrateName() { return crateName; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
