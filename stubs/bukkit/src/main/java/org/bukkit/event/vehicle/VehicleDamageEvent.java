// Stand-in for the Bukkit API (stubs/bukkit): a vehicle is damaged.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class VehicleDamageEvent extends VehicleEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Entity attacker;
    /**
     * Stored without getDamage or setDamage, unlike Bukkit.
     */
    private double damage;

    public VehicleDamageEvent(Vehicle vehicle, Entity attacker, double damage) { super(vehicle); this.attacker = attacker; this.damage = damage; }

    public Entity getAttacker() { return attacker; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
