// Stand-in for the maker's core library (DorvezaCore): fired when a vote raises the network vote goal.
package net.dorveza.DorvezaCore.information;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GoalIncreaseEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final int votes;

    public GoalIncreaseEvent(int votes) {
        this.votes = votes;
    }

    public int getVotes() {
        return votes;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
