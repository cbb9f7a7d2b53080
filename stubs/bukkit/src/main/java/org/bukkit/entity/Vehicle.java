// Stand-in for the Bukkit API (stubs/bukkit): an entity that can carry passengers.
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {
    public Vehicle(EntityType type, Location location) { super(type, location); }
}
