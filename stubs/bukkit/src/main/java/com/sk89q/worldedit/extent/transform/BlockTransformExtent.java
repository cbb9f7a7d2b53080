// Stand-in for WorldEdit 6 (stubs/bukkit): a view of an extent whose blocks are rotated by a transform; only the identity is used, so blocks pass through.
package com.sk89q.worldedit.extent.transform;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.world.registry.WorldData;

public class BlockTransformExtent implements Extent {
    private final Extent extent;

    public BlockTransformExtent(Extent extent, AffineTransform transform, WorldData.BlockRegistry registry) {
        // Ignores the transform, which WorldEdit applies to blocks.
        this.extent = extent;
    }

    @Override
    public int getBlock(Vector pos) {
        return extent.getBlock(pos);
    }

    @Override
    public void setBlock(Vector pos, int block) throws WorldEditException {
        extent.setBlock(pos, block);
    }
}
