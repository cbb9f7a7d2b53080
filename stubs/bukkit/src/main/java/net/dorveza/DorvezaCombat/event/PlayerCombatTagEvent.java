// Stand-in for the maker's combat plug-in (stubs/bukkit): fired before an attack tags both players; cancelling prevents the tag.
package net.dorveza.DorvezaCombat.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCombatTagEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player victim;
    private final Player attacker;
    private boolean cancelled;

    public PlayerCombatTagEvent(Player victim, Player attacker) {
        this.victim = victim;
        this.attacker = attacker;
    }

    public Player getVictim() { return victim; }
    public Player getAttacker() { return attacker; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
