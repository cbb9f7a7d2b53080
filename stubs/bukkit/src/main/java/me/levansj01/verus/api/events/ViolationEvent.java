// Stand-in for the Verus anticheat API (stubs/bukkit): a player failed a check.
package me.levansj01.verus.api.events;

import me.levansj01.verus.api.check.Check;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ViolationEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Check check;
    private final int violations;

    public ViolationEvent(Player player, Check check, int violations) {
        this.player = player;
        this.check = check;
        this.violations = violations;
    }

    public Player getPlayer() {
        return player;
    }

    public Check getCheck() {
        return check;
    }

    public int getViolations() {
        return violations;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
