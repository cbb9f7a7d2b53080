// Stand-in for the maker's missions plug-in (stubs/bukkit): fired when a new set of daily missions is drawn.
package net.dorveza.skycademissions.events;

import java.util.List;
import net.dorveza.skycademissions.missions.Mission;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MissionsRefreshEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final List<Mission> current;
    private boolean cancelled;

    public MissionsRefreshEvent(List<Mission> current) {
        this.current = current;
    }

    public List<Mission> getCurrent() { return current; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
