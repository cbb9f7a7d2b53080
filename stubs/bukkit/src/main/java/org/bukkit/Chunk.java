// Stand-in for the Bukkit API (stubs/bukkit): a 16x16 column of a world (a view).
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }
    public Block getBlock(int bx, int by, int bz) { return world.getBlockAt(x * 16 + bx, by, z * 16 + bz); }
    /**
     * Always true, even before load(); Bukkit reports whether the chunk is actually loaded.
     */
    public boolean isLoaded() { return true; }
    public boolean load() { world.loadChunk(x, z); return true; }
    public boolean load(boolean generate) { return load(); }

    @Override
    public boolean equals(Object o) { return o instanceof Chunk && ((Chunk) o).world == world && ((Chunk) o).x == x && ((Chunk) o).z == z; }
    @Override
    public int hashCode() { return (world.hashCode() * 31 + x) * 31 + z; }
}
