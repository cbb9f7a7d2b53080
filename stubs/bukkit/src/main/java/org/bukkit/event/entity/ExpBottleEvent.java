// Stand-in for the Bukkit API (stubs/bukkit): a thrown experience bottle lands.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ExpBottleEvent extends ProjectileHitEvent {
    private static final HandlerList handlers = new HandlerList();
    private int exp;
    private boolean showEffect = true;

    public ExpBottleEvent(Projectile bottle, int exp) { super(bottle); this.exp = exp; }

    public int getExperience() { return exp; }
    public void setExperience(int e) { exp = e; }
    public boolean getShowEffect() { return showEffect; }
    public void setShowEffect(boolean s) { showEffect = s; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
