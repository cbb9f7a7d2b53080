// Stand-in for the maker's crates plug-in (stubs/bukkit): fired after every online player got keys of one crate.
package net.dorveza.crates.event;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KeyAllEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final UUID sender;
    private final String senderName;
    private final String crateName;
    private final int amount;

    public KeyAllEvent(UUID sender, String senderName, String crateName, int amount) {
        this.sender = sender;
        this.senderName = senderName;
        this.crateName = crateName;
        this.amount = amount;
    }

    public UUID getSender() { return sender; }
    public String getSenderName() { return senderName; }
    public String getCrateName() { return crateName; }
    public int getAmount() { return amount; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
