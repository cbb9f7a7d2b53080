// Stand-in for the Bukkit API (stubs/bukkit): services by class, highest priority first.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> services = new ConcurrentHashMap<>();

    /**
     * No ServiceRegisterEvent is fired here, unlike Bukkit.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        List<RegisteredServiceProvider<?>> list = services.computeIfAbsent(service, k -> new CopyOnWriteArrayList<>());
        list.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
        List<RegisteredServiceProvider<?>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt((RegisteredServiceProvider<?> r) -> r.getPriority().ordinal()).reversed());
        services.put(service, new CopyOnWriteArrayList<>(sorted));
    }

    public void unregisterAll(Plugin plugin) {
        // No ServiceUnregisterEvent is fired here, unlike Bukkit.
        for (List<RegisteredServiceProvider<?>> l : services.values()) l.removeIf(r -> r.getPlugin() == plugin);
    }

    public void unregister(Class<?> service, Object provider) {
        List<RegisteredServiceProvider<?>> l = services.get(service);
        if (l != null) l.removeIf(r -> r.getProvider() == provider);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> l = services.get(service);
        return l == null || l.isEmpty() ? null : (RegisteredServiceProvider<T>) l.get(0);
    }

    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> r = getRegistration(service);
        return r == null ? null : r.getProvider();
    }

}
