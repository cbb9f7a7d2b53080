// Stand-in for Minecraft server internals 1.12 (stubs/bukkit): the NMS player.
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class EntityPlayer extends Entity {
    public EntityPlayer(CraftPlayer player) { super(player); }

    @Override
    public CraftPlayer getBukkitEntity() { return (CraftPlayer) super.getBukkitEntity(); }
}
