// Stand-in for WorldEdit 6 (stubs/bukkit): copies a region's blocks (those passing the source mask) from one extent to another, 'from' landing on 'to'.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.regions.CuboidRegion;

public class ForwardExtentCopy implements Operation {
    private final Extent source, destination;
    private final CuboidRegion region;
    private final Vector from, to;
    private AffineTransform transform = new AffineTransform();
    private Mask sourceMask = pos -> true;

    public ForwardExtentCopy(Extent source, CuboidRegion region, Vector from, Extent destination, Vector to) {
        this.source = source;
        this.region = region;
        this.from = from;
        this.destination = destination;
        this.to = to;
    }

    public void setTransform(AffineTransform transform) { this.transform = transform; }
    public void setSourceMask(Mask sourceMask) { this.sourceMask = sourceMask; }

    @Override
    public void run() throws WorldEditException {
        for (int y = region.getMinY(); y <= region.getMaxY(); y++)
            for (int z = region.getMinZ(); z <= region.getMaxZ(); z++)
                for (int x = region.getMinX(); x <= region.getMaxX(); x++) {
                    Vector pos = new Vector(x, y, z);
                    if (!sourceMask.test(pos)) continue;
                    // Only blocks are copied in this stub; WorldEdit's ForwardExtentCopy also
                    // copies entities by default.
                    destination.setBlock(to.add(transform.apply(pos.subtract(from))), source.getBlock(pos));
                }
    }
}
