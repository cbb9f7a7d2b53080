// Stand-in for Minecraft server internals 1.12 (stubs/bukkit): the NMS side of an entity; moves its Bukkit entity.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Location;

public abstract class Entity {
    private final org.bukkit.entity.Entity bukkitEntity;

    protected Entity(org.bukkit.entity.Entity bukkitEntity) { this.bukkitEntity = bukkitEntity; }

    public org.bukkit.entity.Entity getBukkitEntity() { return bukkitEntity; }

    public void setPosition(double x, double y, double z) {
        Location l = bukkitEntity.getLocation();
        l.setX(x); l.setY(y); l.setZ(z);
        bukkitEntity.setLocation(l);
    }

    private void setYawPitch(float yaw, float pitch) {
        Location l = bukkitEntity.getLocation();
        l.setYaw(yaw % 360.0F); l.setPitch(pitch % 360.0F);
        bukkitEntity.setLocation(l);
    }
}
