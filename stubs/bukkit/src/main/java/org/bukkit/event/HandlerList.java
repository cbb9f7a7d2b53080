// Stand-in for the Bukkit API (stubs/bukkit): listeners registered for one event class.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private volatile RegisteredListener[] listeners = new RegisteredListener[0];

    public HandlerList() { ALL.add(this); }

    /**
     * Adds the listener again if it is already listed; Bukkit's register throws
     * IllegalStateException when the same registered listener is added twice.
     */
    public synchronized void register(RegisteredListener l) {
        List<RegisteredListener> list = new ArrayList<>(java.util.Arrays.asList(listeners));
        list.add(l);
        list.sort(Comparator.comparingInt(r -> r.getPriority().ordinal()));
        listeners = list.toArray(new RegisteredListener[0]);
    }

    public synchronized void unregister(Listener listener) {
        List<RegisteredListener> list = new ArrayList<>(java.util.Arrays.asList(listeners));
        list.removeIf(r -> r.getListener() == listener);
        listeners = list.toArray(new RegisteredListener[0]);
    }

    public synchronized void unregister(Plugin plugin) {
        List<RegisteredListener> list = new ArrayList<>(java.util.Arrays.asList(listeners));
        list.removeIf(r -> r.getPlugin() == plugin);
        listeners = list.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() { return listeners; }

    public static void unregisterAll(Listener listener) { for (HandlerList h : ALL) h.unregister(listener); }
    public static void unregisterAll(Plugin plugin) { for (HandlerList h : ALL) h.unregister(plugin); }
    public static void unregisterAll() { for (HandlerList h : ALL) h.listeners = new RegisteredListener[0]; }
}
