// Stand-in for Minecraft server internals 1.12 (stubs/bukkit): the spawner block entity.
package net.minecraft.server.v1_12_R1;

public class TileEntityMobSpawner extends TileEntity {
    private final MobSpawnerAbstract spawner = new MobSpawnerAbstract();

    public MobSpawnerAbstract getSpawner() { return spawner; }
}
