// Stand-in for the Bukkit API (stubs/bukkit): a thrown experience bottle lands.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ExpBottleEvent extends ProjectileHitEvent {
    private static final HandlerList handlers = new HandlerList();
    private int exp;

    public ExpBottleEvent(Projectile bottle, int exp) { super(bottle); this.exp = exp; }

    public int getExperience() { return exp; }
    public void setExperience(int e) { exp = e; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
