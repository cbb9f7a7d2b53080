// Stand-in for the maker's crates plug-in (stubs/bukkit): fired after a player moved keys to another player.
package net.dorveza.crates.event;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CratePostTransferEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final String senderName;
    private final UUID targetUuid;
    private final String crateName;
    private final int amount;

    public CratePostTransferEvent(String senderName, UUID targetUuid, String crateName, int amount) {
        this.senderName = senderName;
        this.targetUuid = targetUuid;
        this.crateName = crateName;
        this.amount = amount;
    }

    public String getSenderName() { return senderName; }
    public UUID getTargetUuid() { return targetUuid; }
    public String getCrateName() { return crateName; }
    public int getAmount() { return amount; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
