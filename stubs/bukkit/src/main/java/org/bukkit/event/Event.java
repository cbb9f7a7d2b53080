// Stand-in for the Bukkit API (stubs/bukkit): base of all events.
package org.bukkit.event;

public abstract class Event {
    public Event() { }
    /**
     * isAsync is ignored in this stub; Bukkit keeps it for isAsynchronous().
     */
    public Event(boolean isAsync) { }
    public String getEventName() { return getClass().getSimpleName(); }
    public abstract HandlerList getHandlers();

    public enum Result { DENY, DEFAULT, ALLOW }
}
