// Stand-in for CraftBukkit 1.12 (stubs/bukkit): mob spawner state over TileEntityMobSpawner.
package org.bukkit.craftbukkit.v1_12_R1.block;

import net.minecraft.server.v1_12_R1.TileEntityMobSpawner;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;

public class CraftCreatureSpawner extends CraftBlockEntityState<TileEntityMobSpawner> implements CreatureSpawner {
    public CraftCreatureSpawner(Block block) { super(block, TileEntityMobSpawner::new); }

}
