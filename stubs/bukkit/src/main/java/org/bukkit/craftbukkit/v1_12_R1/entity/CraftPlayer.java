// Stand-in for CraftBukkit 1.12 (stubs/bukkit): the one concrete Player class, with its NMS handle.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Map;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name, Location location, Map<String, Boolean> permissions, boolean playedBefore, long firstPlayed) {
        super(name, location, permissions);
        this.playedBefore = playedBefore;
        this.firstPlayed = firstPlayed;
    }

    public EntityPlayer getHandle() { return handle; }

    /** Reads the player's extra saved data; as on a real server, this marks the player as having played before. */
    public void readExtraData(NBTTagCompound tag) { playedBefore = true; }
}
