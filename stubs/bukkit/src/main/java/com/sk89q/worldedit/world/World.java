// Stand-in for WorldEdit 6 (stubs/bukkit): a world as WorldEdit sees it; blocks are (id << 4) | data.
package com.sk89q.worldedit.world;

public abstract class World {
    public abstract int getBlock(int x, int y, int z);

    public abstract void setBlock(int x, int y, int z, int block);
}
