// Stand-in for the Bukkit API (stubs/bukkit): a mob spawner's state.
package org.bukkit.block;

/**
 * Lacks Bukkit's methods such as getDelay.
 */
public interface CreatureSpawner extends BlockState {
}
