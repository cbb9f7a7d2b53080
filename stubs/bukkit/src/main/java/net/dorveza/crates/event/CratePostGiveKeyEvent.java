// Stand-in for the maker's crates plug-in (stubs/bukkit): fired after keys were given to a player.
package net.dorveza.crates.event;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CratePostGiveKeyEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final String senderName;
    private final UUID playerUuid;
    private final String crateName;
    private final int amount;

    public CratePostGiveKeyEvent(String senderName, UUID playerUuid, String crateName, int amount) {
        this.senderName = senderName;
        this.playerUuid = playerUuid;
        this.crateName = crateName;
        this.amount = amount;
    }

    public String getSenderName() { return senderName; }
    public UUID getPlayerUuid() { return playerUuid; }
    public String getCrateName() { return crateName; }
    public int getAmount() { return amount; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
