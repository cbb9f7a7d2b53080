// Stand-in for CraftBukkit 1.12 (stubs/bukkit): block snapshot written back to the world by update().
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {
    private final Block block;
    private Material type;
    private byte data;

    public CraftBlockState(Block block) { this.block = block; this.type = block.getType(); this.data = block.getData(); }

    public Block getBlock() { return block; }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public byte getRawData() { return data; }
    public void setRawData(byte data) { this.data = data; }
    public World getWorld() { return block.getWorld(); }
    public int getX() { return block.getX(); }
    public int getY() { return block.getY(); }
    public int getZ() { return block.getZ(); }
    public Location getLocation() { return block.getLocation(); }
    public boolean update() { return update(false, true); }
    public boolean update(boolean force) { return update(force, true); }

    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != type) return false;
        block.setTypeIdAndData(type.getId(), data, applyPhysics);
        return true;
    }
}
