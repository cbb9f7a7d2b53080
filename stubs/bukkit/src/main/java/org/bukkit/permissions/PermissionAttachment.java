// Stand-in for the Bukkit API (stubs/bukkit): sets permissions on a player for a plug-in.
package org.bukkit.permissions;

import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final Map<String, Boolean> target;

    public PermissionAttachment(Plugin plugin, Map<String, Boolean> target) { this.plugin = plugin; this.target = target; }

    public Plugin getPlugin() { return plugin; }
    public void setPermission(String name, boolean value) { target.put(name.toLowerCase(), value); }
    public Map<String, Boolean> getPermissions() { return target; }
    /**
     * Detaches nothing here; Bukkit removes the attachment.
     */
    public boolean remove() { return true; }
}
