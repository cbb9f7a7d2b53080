// Stand-in for CraftBukkit 1.12 (stubs/bukkit): block state backed by the world's NMS tile entity (private field "tileEntity").
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Block;

public class CraftBlockEntityState<T> extends CraftBlockState {
    private final T tileEntity;

    public CraftBlockEntityState(Block block, java.util.function.Supplier<T> create) {
        super(block);
        this.tileEntity = block.getWorld().getTileEntity(block.getX(), block.getY(), block.getZ(), create);
    }

    protected T getTileEntity() { return tileEntity; }
}
