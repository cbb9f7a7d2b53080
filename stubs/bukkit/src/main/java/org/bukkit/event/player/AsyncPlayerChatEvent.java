// Stand-in for the Bukkit API (stubs/bukkit): a player chats (fired off the main thread).
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private String message, format = "<%1$s> %2$s";
    private final Set<Player> recipients;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) { super(who, async); this.message = message; this.recipients = players; }

    /**
     * The message can't be changed here, since Bukkit's setMessage is absent.
     */
    public String getMessage() { return message; }
    public String getFormat() { return format; }
    public void setFormat(String f) { String.format(f, player.getDisplayName(), message); format = f; }
    public Set<Player> getRecipients() { return recipients; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }

    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
