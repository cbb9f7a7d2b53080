// Stand-in for the Bukkit API (stubs/bukkit): an entity with health and potion effects.
package org.bukkit.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
    private double health = 20, maxHealth = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();

    public LivingEntity(EntityType type, Location location) { super(type, location); }

    public double getHealth() { return health; }
    public void setHealth(double h) {
        if (h < 0 || h > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", got " + h);
        health = h;
    }
    public double getMaxHealth() { return maxHealth; }
    /**
     * Just lowers health, floored at 0, while Bukkit fires a damage event and applies armour.
     */
    public void damage(double amount) { health = Math.max(0, health - amount); }
    public void damage(double amount, Entity source) { damage(amount); }
    public double getEyeHeight() { return 1.62; }
    public Location getEyeLocation() { Location l = getLocation(); l.add(0, getEyeHeight(), 0); return l; }

    public boolean addPotionEffect(PotionEffect e) { return addPotionEffect(e, false); }
    public boolean addPotionEffect(PotionEffect e, boolean force) {
        PotionEffect old = effects.get(e.getType());
        // Unlike CraftBukkit, an existing effect is replaced when not forced unless its amplifier
        // is higher.
        if (old != null && !force && old.getAmplifier() > e.getAmplifier()) return false;
        effects.put(e.getType(), e);
        return true;
    }
    public boolean hasPotionEffect(PotionEffectType t) { return effects.containsKey(t); }
    public PotionEffect getPotionEffect(PotionEffectType t) { return effects.get(t); }
    public void removePotionEffect(PotionEffectType t) { effects.remove(t); }
}
