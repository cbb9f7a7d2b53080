// Stand-in for WorldGuard 6 (stubs/bukkit): a named box of blocks with flag values; flags are matched by name.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.Map;

public class ProtectedRegion {
    private final String id;
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    private final Map<String, Object> flags = new HashMap<>();

    public ProtectedRegion(String id, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.id = id;
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public String getId() {
        return id;
    }

    public boolean contains(int x, int y, int z) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }

    /** The flag's value, or null when it is not set on this region. */
    @SuppressWarnings("unchecked")
    public <V> V getFlag(Flag<V> flag) {
        return (V) flags.get(flag.getName());
    }

    public <V> void setFlag(Flag<V> flag, V value) {
        if (value == null) flags.remove(flag.getName());
        else flags.put(flag.getName(), value);
    }
}
