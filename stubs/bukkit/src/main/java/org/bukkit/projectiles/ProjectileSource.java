// Stand-in for the Bukkit API (stubs/bukkit): what can shoot a projectile.
package org.bukkit.projectiles;

/**
 * Declares none of Bukkit's launchProjectile methods.
 */
public interface ProjectileSource {
}
