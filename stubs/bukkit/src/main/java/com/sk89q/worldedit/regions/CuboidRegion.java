// Stand-in for WorldEdit 6 (stubs/bukkit): the block box between two corners, both inclusive.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.Vector;

public class CuboidRegion {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public CuboidRegion(Vector pos1, Vector pos2) {
        minX = Math.min(pos1.getBlockX(), pos2.getBlockX());
        minY = Math.min(pos1.getBlockY(), pos2.getBlockY());
        minZ = Math.min(pos1.getBlockZ(), pos2.getBlockZ());
        maxX = Math.max(pos1.getBlockX(), pos2.getBlockX());
        maxY = Math.max(pos1.getBlockY(), pos2.getBlockY());
        maxZ = Math.max(pos1.getBlockZ(), pos2.getBlockZ());
    }

    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getMinZ() { return minZ; }
    public int getMaxX() { return maxX; }
    public int getMaxY() { return maxY; }
    public int getMaxZ() { return maxZ; }
    public int getWidth() { return maxX - minX + 1; }
    public int getHeight() { return maxY - minY + 1; }
    public int getLength() { return maxZ - minZ + 1; }
}
