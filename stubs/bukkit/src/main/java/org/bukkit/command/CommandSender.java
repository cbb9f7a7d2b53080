// Stand-in for the Bukkit API (stubs/bukkit): who runs a command (players, the console).
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);
    default void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
    String getName();
    default Server getServer() { return org.bukkit.Bukkit.getServer(); }
    boolean hasPermission(String permission);
    /**
     * Unlike Bukkit, this reports the permission's value, not whether it is set.
     */
    default boolean isPermissionSet(String permission) { return hasPermission(permission); }
    boolean isOp();
    void setOp(boolean op);
}
