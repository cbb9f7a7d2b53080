// Stand-in for the Bukkit API (stubs/bukkit): a player typed a command line (message starts with /).
package org.bukkit.event.player;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private String message;
    private final Set<Player> recipients;

    public PlayerCommandPreprocessEvent(Player player, String message) { this(player, message, new HashSet<>(Bukkit.getOnlinePlayers())); }
    public PlayerCommandPreprocessEvent(Player player, String message, Set<Player> recipients) { super(player); this.message = message; this.recipients = recipients; }

    /**
     * There is no setMessage here, unlike Bukkit.
     */
    public String getMessage() { return message; }
    /**
     * Accepts null, unlike Bukkit, which rejects a null player.
     */
    public void setPlayer(Player p) { player = p; }
    public Set<Player> getRecipients() { return recipients; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean c) { cancel = c; }

    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
