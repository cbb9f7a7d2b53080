// Stand-in for WorldEdit 6 (stubs/bukkit): WorldEdit's view of a Bukkit world, reading and writing its blocks by legacy id and data.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.registry.WorldData;

public class BukkitWorld extends World {
    private static final WorldData WORLD_DATA = new WorldData();
    private final org.bukkit.World world;

    public BukkitWorld(org.bukkit.World world) {
        this.world = world;
    }

    public WorldData getWorldData() {
        return WORLD_DATA;
    }

    @Override
    public int getBlock(int x, int y, int z) {
        if (y < 0 || y > 255) return 0;
        int raw = world.getRaw(x, y, z); // id << 8 | data
        return (raw >> 8) << 4 | (raw & 0xF);
    }

    @Override
    public void setBlock(int x, int y, int z, int block) {
        if (y < 0 || y > 255) return;
        world.setRaw(x, y, z, block >> 4, block & 0xF);
    }
}
