// Stand-in for WorldEdit 6 (stubs/bukkit): something holding blocks; a block is (id << 4) | data, 0 is air.
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEditException;

public interface Extent {
    int getBlock(Vector pos);

    void setBlock(Vector pos, int block) throws WorldEditException;
}
