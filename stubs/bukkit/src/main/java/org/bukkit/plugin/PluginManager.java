// Stand-in for the Bukkit API (stubs/bukkit): plug-in registry and event bus.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public Plugin getPlugin(String name) {
        Plugin p = plugins.get(name);
        if (p != null) return p;
        synchronized (plugins) {
            for (Plugin q : plugins.values()) if (q.getName().equalsIgnoreCase(name)) return q;
        }
        return null;
    }

    public Plugin[] getPlugins() { synchronized (plugins) { return plugins.values().toArray(new Plugin[0]); } }
    public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }
    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugin.isEnabled(); }

    /**
     * Listeners of a disabled plug-in are registered here, where Bukkit throws
     * IllegalPluginAccessException.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler eh = m.getAnnotation(EventHandler.class);
                if (eh == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1) continue;
                Class<?> type = m.getParameterTypes()[0];
                if (!Event.class.isAssignableFrom(type)) continue;
                getHandlerList(type).register(new RegisteredListener(listener, plugin, m, type, eh.priority(), eh.ignoreCancelled()));
            }
        }
    }

    /** Finds the static getHandlerList() of the event class or its nearest superclass declaring one. */
    public static HandlerList getHandlerList(Class<?> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        // Bukkit reports this case with IllegalPluginAccessException instead.
        throw new IllegalArgumentException("No static getHandlerList() for " + type.getName());
    }

    public void callEvent(Event event) {
        for (RegisteredListener l : event.getHandlers().getRegisteredListeners()) {
            if (!l.getPlugin().isEnabled()) continue;
            l.callEvent(event);
        }
    }
}
