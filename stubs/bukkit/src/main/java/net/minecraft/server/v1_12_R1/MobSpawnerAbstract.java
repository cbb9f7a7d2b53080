// Stand-in for Minecraft server internals 1.12 (stubs/bukkit): spawner timing (fields read/written by reflection).
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.EntityType;

public class MobSpawnerAbstract {
    public int spawnDelay = 20;
    public EntityType spawnedType = EntityType.PIG;

}
