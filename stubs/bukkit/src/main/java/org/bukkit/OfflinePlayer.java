// Stand-in for the Bukkit API (stubs/bukkit): a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();
    String getName();
    boolean isOnline();
    Player getPlayer();
    boolean hasPlayedBefore();
    long getFirstPlayed();
    long getLastPlayed();
    boolean isOp();
    void setOp(boolean op);
    default boolean isBanned() { return false; }
    default boolean isWhitelisted() { return true; }
}
