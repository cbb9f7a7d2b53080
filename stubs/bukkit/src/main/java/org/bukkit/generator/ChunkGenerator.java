// Stand-in for the Bukkit API (stubs/bukkit): world generator; the host asks it for each chunk on first touch.
package org.bukkit.generator;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;

public abstract class ChunkGenerator {

    public interface BiomeGrid {
        Biome getBiome(int x, int z);
        void setBiome(int x, int z, Biome bio);
    }

    /** Blocks of one chunk (local coordinates 0-15, y 0-255). */
    public static class ChunkData {
        private final Map<Integer, Integer> blocks = new HashMap<>();
        private final int maxHeight;

        public ChunkData(World world) { maxHeight = world == null ? 256 : world.getMaxHeight(); }

        public int getMaxHeight() { return maxHeight; }
        public void setBlock(int x, int y, int z, Material m) { setBlock(x, y, z, m.getId(), (byte) 0); }
        public void setBlock(int x, int y, int z, int id) { setBlock(x, y, z, id, (byte) 0); }

        public void setBlock(int x, int y, int z, int id, byte data) {
            if (x < 0 || x > 15 || z < 0 || z > 15 || y < 0 || y >= maxHeight) return;
            int k = (y << 8) | (z << 4) | x;
            if (id == 0) blocks.remove(k); else blocks.put(k, id << 8 | (data & 0xFF));
        }

        public Material getType(int x, int y, int z) { Material m = Material.getMaterial(getTypeId(x, y, z)); return m == null ? Material.AIR : m; }
        public int getTypeId(int x, int y, int z) { Integer v = blocks.get((y << 8) | (z << 4) | x); return v == null ? 0 : v >> 8; }
        public byte getData(int x, int y, int z) { Integer v = blocks.get((y << 8) | (z << 4) | x); return v == null ? 0 : (byte) (v & 0xFF); }

        /**
         * Not part of Bukkit's ChunkData. Unpacks each key (y<<8 | z<<4 | x) and writes to world
         * coordinates cx*16+x, y, cz*16+z, e.g. key 16467 in chunk (1,0) goes to 19, 64, 5.
         */
        public void copyTo(World world, int cx, int cz) {
            for (Map.Entry<Integer, Integer> e : blocks.entrySet()) {
                int k = e.getKey();
                world.setGenerated(cx * 16 + (k & 15), k >> 8, cz * 16 + ((k >> 4) & 15), e.getValue() >> 8, e.getValue() & 0xFF);
            }
        }
    }

    public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) { return null; }
    protected ChunkData createChunkData(World world) { return new ChunkData(world); }
    public Location getFixedSpawnLocation(World world, Random random) { return null; }
}
