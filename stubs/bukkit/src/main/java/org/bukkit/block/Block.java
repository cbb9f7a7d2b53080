// Stand-in for the Bukkit API (stubs/bukkit): a view of one block position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlockState;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftCreatureSpawner;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { Material m = Material.getMaterial(world.getRaw(x, y, z) >> 8); return m == null ? Material.AIR : m; }
    public int getTypeId() { return world.getRaw(x, y, z) >> 8; }
    public byte getData() { return (byte) (world.getRaw(x, y, z) & 0xFF); }
    public void setType(Material type) { world.setRaw(x, y, z, type.getId(), 0); }
    /**
     * applyPhysics is ignored, so no physics updates run even when it is true, unlike Bukkit.
     */
    public void setType(Material type, boolean applyPhysics) { setType(type); }
    /**
     * applyPhysics is ignored and the result is always true.
     */
    public boolean setTypeIdAndData(int id, byte data, boolean applyPhysics) { world.setRaw(x, y, z, id, data); return true; }
    public void setData(byte data) { world.setRaw(x, y, z, getTypeId(), data); }
    public void setData(byte data, boolean applyPhysics) { setData(data); }
    public boolean isEmpty() { return getType() == Material.AIR; }

    public Biome getBiome() { return world.getBiome(x, z); }
    public void setBiome(Biome biome) { world.setBiome(x, z, biome); }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Block getRelative(BlockFace f) { return getRelative(f.getModX(), f.getModY(), f.getModZ()); }
    public Block getRelative(BlockFace f, int n) { return getRelative(f.getModX() * n, f.getModY() * n, f.getModZ() * n); }

    public BlockState getState() {
        // Only mob spawners get their own state class here; Bukkit also gives specific states for
        // other tile-entity blocks.
        return getType() == Material.MOB_SPAWNER ? new CraftCreatureSpawner(this) : new CraftBlockState(this);
    }

    @Override
    public boolean equals(Object o) { return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z; }
    @Override
    public int hashCode() { return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z; }
    @Override
    public String toString() { return "CraftBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + ",data=" + getData() + "}"; }
}
