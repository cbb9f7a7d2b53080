// Stand-in for the Bukkit API (stubs/bukkit): a player fishes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final State state;
    private int exp;

    public enum State { FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE }

    /**
     * Carries no caught entity or hook, unlike Bukkit's event, which offers getCaught and getHook.
     */
    public PlayerFishEvent(Player player, State state) { super(player); this.state = state; }

    public State getState() { return state; }
    public int getExpToDrop() { return exp; }
    public void setExpToDrop(int e) { exp = e; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
