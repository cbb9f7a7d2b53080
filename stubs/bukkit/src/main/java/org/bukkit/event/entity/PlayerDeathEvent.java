// Stand-in for the Bukkit API (stubs/bukkit): a player dies (handled through EntityDeathEvent's handlers).
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private String deathMessage;
    private boolean keepInventory, keepLevel;
    private int newExp, newLevel, newTotalExp;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) { super(player, drops, droppedExp); this.deathMessage = deathMessage; }

    @Override
    public Player getEntity() { return (Player) entity; }
    public String getDeathMessage() { return deathMessage; }
    public void setDeathMessage(String m) { deathMessage = m; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean k) { keepInventory = k; }
    public boolean getKeepLevel() { return keepLevel; }
    public void setKeepLevel(boolean k) { keepLevel = k; }
    public int getNewExp() { return newExp; }
    public void setNewExp(int e) { newExp = e; }
    public int getNewLevel() { return newLevel; }
    public void setNewLevel(int l) { newLevel = l; }
    public int getNewTotalExp() { return newTotalExp; }
    public void setNewTotalExp(int t) { newTotalExp = t; }
}
