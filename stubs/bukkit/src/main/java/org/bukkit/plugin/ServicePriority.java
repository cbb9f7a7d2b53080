// Stand-in for the Bukkit API (stubs/bukkit): priority of a registered service.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
