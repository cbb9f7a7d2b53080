// Stand-in for WorldEdit 6 (stubs/bukkit): queues block changes for one world, applies them on flushQueue, counts blocks.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.util.Countable;
import com.sk89q.worldedit.world.World;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EditSession implements Extent {
    private final World world;
    private final int maxBlocks;
    private final List<int[]> queue = new ArrayList<>();
    private int changed;

    public EditSession(World world, int maxBlocks) {
        this.world = world;
        this.maxBlocks = maxBlocks;
    }

    @Override
    public int getBlock(Vector pos) {
        return world.getBlock(pos.getBlockX(), pos.getBlockY(), pos.getBlockZ());
    }

    @Override
    public void setBlock(Vector pos, int block) throws WorldEditException {
        // Reaching the limit throws a plain WorldEditException in this stub, whereas WorldEdit 6
        // throws its subclass MaxChangedBlocksException, so a catch of that subclass never sees it
        // here.
        if (maxBlocks >= 0 && changed >= maxBlocks) throw new WorldEditException("Max blocks changed in an operation reached (" + maxBlocks + ")");
        changed++;
        queue.add(new int[]{pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), block});
    }

    /** Writes the queued changes into the world. */
    public void flushQueue() {
        for (int[] c : queue) world.setBlock(c[0], c[1], c[2], c[3]);
        queue.clear();
    }

    /** Count of each block id (air included) in the region, most common first. */
    public List<Countable<Integer>> getBlockDistribution(CuboidRegion region) {
        Map<Integer, int[]> counts = new TreeMap<>();
        for (int x = region.getMinX(); x <= region.getMaxX(); x++)
            for (int z = region.getMinZ(); z <= region.getMaxZ(); z++)
                for (int y = region.getMinY(); y <= region.getMaxY(); y++)
                    counts.computeIfAbsent(world.getBlock(x, y, z) >> 4, k -> new int[1])[0]++;
        List<Countable<Integer>> list = new ArrayList<>();
        counts.forEach((id, n) -> list.add(new Countable<>(id, n[0])));
        list.sort(Comparator.comparingInt((Countable<Integer> c) -> c.getAmount()).reversed());
        return list;
    }
}
