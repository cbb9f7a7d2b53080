// Stand-in for the Bukkit API (stubs/bukkit): two animals breed.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityBreedEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final LivingEntity mother, father, breeder;
    private final ItemStack bredWith;
    private int experience;

    /**
     * A null child, mother or father is stored as given; Bukkit's constructor rejects each of
     * these with an IllegalArgumentException.
     */
    public EntityBreedEvent(LivingEntity child, LivingEntity mother, LivingEntity father, LivingEntity breeder, ItemStack bredWith, int experience) {
        super(child); this.mother = mother; this.father = father; this.breeder = breeder; this.bredWith = bredWith; this.experience = experience;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public LivingEntity getBreeder() { return breeder; }
    public int getExperience() { return experience; }
    public void setExperience(int e) { experience = e; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
