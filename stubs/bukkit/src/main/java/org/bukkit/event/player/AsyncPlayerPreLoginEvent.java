// Stand-in for the Bukkit API (stubs/bukkit): a player is about to log in (fired off the main thread).
package org.bukkit.event.player;

import java.net.InetAddress;
import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AsyncPlayerPreLoginEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private Result result = Result.ALLOWED;
    private String message = "";
    private final String name;
    private final InetAddress address;
    private final UUID uniqueId;

    public enum Result { ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER }

    public AsyncPlayerPreLoginEvent(String name, InetAddress address, UUID uniqueId) {
        super(true); this.name = name; this.address = address; this.uniqueId = uniqueId;
    }

    /**
     * The result always stays ALLOWED, since this stub lacks Bukkit's setLoginResult, allow and
     * disallow.
     */
    public Result getLoginResult() { return result; }
    public String getKickMessage() { return message; }
    public String getName() { return name; }
    public InetAddress getAddress() { return address; }
    public UUID getUniqueId() { return uniqueId; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
