// Stand-in for the Bukkit API (stubs/bukkit): a thrown/shot entity with its shooter.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
    private ProjectileSource shooter;

    public Projectile(EntityType type, Location location, ProjectileSource shooter) { super(type, location); this.shooter = shooter; }

    /**
     * Unlike Bukkit's Projectile, this stub has no setShooter.
     */
    public ProjectileSource getShooter() { return shooter; }
}
