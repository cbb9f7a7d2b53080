// Stand-in for WorldEdit 6 (stubs/bukkit): matches positions whose block in the extent is not air.
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.extent.Extent;

public class ExistingBlockMask implements Mask {
    private final Extent extent;

    public ExistingBlockMask(Extent extent) {
        this.extent = extent;
    }

    @Override
    public boolean test(Vector pos) {
        return extent.getBlock(pos) >> 4 != 0;
    }
}
