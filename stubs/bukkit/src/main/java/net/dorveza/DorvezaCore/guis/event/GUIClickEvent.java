// Stand-in for the maker's core library (DorvezaCore): fired when an item of a config-defined GUI is clicked.
package net.dorveza.DorvezaCore.guis.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GUIClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String guiName;
    private final String actionName;
    private final String actionValue;
    private boolean cancelled;

    public GUIClickEvent(Player player, String guiName, String actionName, String actionValue) {
        this.player = player;
        this.guiName = guiName;
        this.actionName = actionName;
        this.actionValue = actionValue;
    }

    public Player getPlayer() { return player; }
    public String getActionName() { return actionName; }
    public String getActionValue() { return actionValue; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
