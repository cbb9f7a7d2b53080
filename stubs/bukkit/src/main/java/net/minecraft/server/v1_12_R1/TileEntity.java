// Stand-in for Minecraft server internals 1.12 (stubs/bukkit): base of block entities.
package net.minecraft.server.v1_12_R1;

public abstract class TileEntity {
}
