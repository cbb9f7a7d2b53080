// Stand-in for the Bukkit API (stubs/bukkit): the console; has every permission, prints to stdout.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println("[CONSOLE] " + ChatColor.stripColor(message)); }
    public String getName() { return "CONSOLE"; }
    public boolean hasPermission(String permission) { return true; }
    public boolean isOp() { return true; }
    public void setOp(boolean op) { }
}
