// Stand-in for WorldEdit 6 (stubs/bukkit): blocks of a region in memory plus the origin they are pasted relative to.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.regions.CuboidRegion;

/**
 * A concrete class in this stub, whereas WorldEdit 6 declares Clipboard as an interface,
 * implemented by BlockArrayClipboard.
 */
public class Clipboard implements Extent {
    private final CuboidRegion region;
    private final int[] blocks;
    private Vector origin;

    public Clipboard(CuboidRegion region) {
        this.region = region;
        this.blocks = new int[region.getWidth() * region.getHeight() * region.getLength()];
        this.origin = new Vector(region.getMinX(), region.getMinY(), region.getMinZ());
    }

    public CuboidRegion getRegion() { return region; }
    public Vector getOrigin() { return origin; }
    public void setOrigin(Vector origin) { this.origin = origin; }

    private int index(Vector pos) {
        int x = pos.getBlockX() - region.getMinX(), y = pos.getBlockY() - region.getMinY(), z = pos.getBlockZ() - region.getMinZ();
        if (x < 0 || y < 0 || z < 0 || x >= region.getWidth() || y >= region.getHeight() || z >= region.getLength()) return -1;
        return (y * region.getLength() + z) * region.getWidth() + x;
    }

    @Override
    public int getBlock(Vector pos) {
        int i = index(pos);
        return i < 0 ? 0 : blocks[i];
    }

    @Override
    public void setBlock(Vector pos, int block) {
        int i = index(pos);
        if (i >= 0) blocks[i] = block;
    }
}
