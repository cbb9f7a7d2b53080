// Stand-in for CraftBukkit (stubs/bukkit): a player who is not online (known from world/players.yml or only by name/UUID).
package org.bukkit.craftbukkit;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final UUID id;
    private final String name;
    private final boolean playedBefore;
    private final long firstPlayed, lastPlayed;

    /**
     * Played-before and first-played are fixed at construction here, while CraftBukkit reads them
     * from the player's saved data on each call.
     */
    public CraftOfflinePlayer(UUID id, String name, boolean playedBefore, long firstPlayed, long lastPlayed) {
        this.id = id; this.name = name; this.playedBefore = playedBefore; this.firstPlayed = firstPlayed; this.lastPlayed = lastPlayed;
    }

    public UUID getUniqueId() { return id; }
    public String getName() { Player p = getPlayer(); return p != null ? p.getName() : name; }
    public boolean isOnline() { return getPlayer() != null; }
    public Player getPlayer() { return Bukkit.getPlayer(id); }
    public boolean hasPlayedBefore() { return playedBefore; }
    public long getFirstPlayed() { return firstPlayed; }
    public boolean isOp() { return Bukkit.getServer().isOp(id); }
    public void setOp(boolean op) { Bukkit.getServer().setOp(id, op); }

    @Override
    public boolean equals(Object o) { return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(id); }
    @Override
    public int hashCode() { return id.hashCode(); }
}
