// Stand-in for the Bukkit API (stubs/bukkit): a player dies (handled through EntityDeathEvent's handlers).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private String deathMessage;
    private boolean keepInventory, keepLevel;
    private int newLevel, newTotalExp;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) { super(player, drops, droppedExp); this.deathMessage = deathMessage; }

    @Override
    public Player getEntity() { return (Player) entity; }
    public String getDeathMessage() { return deathMessage; }
    public boolean getKeepInventory() { return keepInventory; }
    public boolean getKeepLevel() { return keepLevel; }
    public int getNewLevel() { return newLevel; }
    public int getNewTotalExp() { return newTotalExp; }
}
