// Stand-in for WorldGuard 6 (stubs/bukkit): the regions of one world, looked up by point.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import org.bukkit.util.Vector;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(), region);
    }

    public ApplicableRegionSet getApplicableRegions(Vector point) {
        Set<ProtectedRegion> set = regions.values().stream()
                .filter(r -> r.contains(point.getBlockX(), point.getBlockY(), point.getBlockZ()))
                .collect(Collectors.toSet());
        return new ApplicableRegionSet(set);
    }
}
