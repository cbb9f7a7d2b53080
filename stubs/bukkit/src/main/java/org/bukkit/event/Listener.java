// Stand-in for the Bukkit API (stubs/bukkit): marker for classes with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
