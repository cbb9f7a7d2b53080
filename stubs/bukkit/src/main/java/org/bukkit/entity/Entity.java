// Stand-in for the Bukkit API (stubs/bukkit): an entity in a world (players extend it through LivingEntity/HumanEntity).
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Entity implements CommandSender {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    private final EntityType type;
    protected UUID uuid = UUID.randomUUID();
    protected Location location;
    private String customName;
    private org.bukkit.event.entity.EntityDamageEvent lastDamageCause;

    public Entity(EntityType type, Location location) { this.type = type; this.location = location == null ? null : location.clone(); }

    public static Entity create(EntityType type, Location loc) {
        switch (type) {
            case ENDER_PEARL: return new EnderPearl(loc, null);
            case BOAT: return new Boat(loc);
            default:
                if (type.isMonster()) return new Monster(type, loc);
                if (type.isAlive()) return new LivingEntity(type, loc);
                return new Entity(type, loc);
        }
    }

    public int getEntityId() { return id; }
    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public Location getLocation(Location into) {
        if (into != null) { into.setWorld(location.getWorld()); into.setX(location.getX()); into.setY(location.getY()); into.setZ(location.getZ()); into.setYaw(location.getYaw()); into.setPitch(location.getPitch()); }
        return into;
    }
    public World getWorld() { return location.getWorld(); }

    /** Moves without events (the host and teleport use it). */
    public void setLocation(Location loc) {
        World old = location == null ? null : location.getWorld();
        location = loc.clone();
        if (!(this instanceof Player) && old != loc.getWorld()) {
            if (old != null) old.removeEntity(this);
            if (loc.getWorld() != null) loc.getWorld().addEntity(this);
        }
    }

    public boolean teleport(Location loc) { return teleport(loc, PlayerTeleportEvent.TeleportCause.PLUGIN); }
    /**
     * Always succeeds and ignores the cause, firing no event, while CraftBukkit returns false for
     * an entity that is dead or carries passengers.
     */
    public boolean teleport(Location loc, PlayerTeleportEvent.TeleportCause cause) { setLocation(loc); return true; }
    public boolean teleport(Entity target) { return teleport(target.getLocation()); }

    public void remove() { if (getWorld() != null) getWorld().removeEntity(this); }
    /**
     * Fire ticks and fall distance are discarded here, while in Bukkit they set the entity's
     * burning time and accumulated fall distance.
     */
    public void setFireTicks(int t) { }
    public void setFallDistance(float d) { }
    public org.bukkit.event.entity.EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public void setLastDamageCause(org.bukkit.event.entity.EntityDamageEvent e) { lastDamageCause = e; }

    // CommandSender (entities other than players ignore messages and have no permissions)
    public void sendMessage(String message) { }
    public String getName() { return customName != null ? customName : type.getName(); }
    public boolean hasPermission(String permission) { return false; }
    public boolean isOp() { return false; }
    public void setOp(boolean op) { }

    @Override
    public String toString() { return getClass().getSimpleName() + "{" + type + ", id=" + id + "}"; }
}
