// Stand-in for the Bukkit API (stubs/bukkit): an online player (the only concrete class is CraftPlayer).
// Messages are printed as "[name] text" (colour codes stripped) and kept in receivedMessages for tests.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public abstract class Player extends HumanEntity implements OfflinePlayer {
    /** Every line this player was sent (chat, action bar, titles), in order. */
    public final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private final String name;
    private String displayName;
    private final Map<String, Boolean> permissions;
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private boolean allowFlight, flying, online = true;
    protected boolean playedBefore;
    protected long firstPlayed;
    private int food = 20, level;
    private float exp;
    private Location bedSpawn;
    private final Spigot spigot = new Spigot();

    protected Player(String name, Location location, Map<String, Boolean> permissions) {
        super(EntityType.PLAYER, location);
        this.name = name; this.displayName = name; this.permissions = permissions;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String n) { displayName = n == null ? name : n; }
    /**
     * Always this fixed loopback address and port, while CraftBukkit gives the connected client's
     * address.
     */
    public InetSocketAddress getAddress() { return new InetSocketAddress("127.0.0.1", 25565); }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public Player getPlayer() { return online ? this : null; }
    public boolean hasPlayedBefore() { return playedBefore; }
    public long getFirstPlayed() { return firstPlayed; }
    public void setFirstPlayed(long t) { firstPlayed = t; }

    private void receive(String prefix, String text) {
        String line = ChatColor.stripColor(prefix + text);
        receivedMessages.add(line);
        System.out.println("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) { if (message != null) for (String l : message.split("\n")) receive("", l); }
    public void sendTitle(String title, String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }
    /**
     * The fade-in, stay and fade-out timings are ignored, and only the text is recorded and
     * printed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { receive("[title] ", (title == null ? "" : title) + (subtitle == null ? "" : " | " + subtitle)); }
    public Spigot spigot() { return spigot; }

    public class Spigot {
        public void sendMessage(BaseComponent... components) { receive("", BaseComponent.toLegacyText(components)); }
        public void sendMessage(BaseComponent component) { sendMessage(new BaseComponent[]{component}); }
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            receive(type == ChatMessageType.ACTION_BAR ? "[action bar] " : "", BaseComponent.toLegacyText(components));
        }
    }

    public void chat(String message) { Bukkit.getServer().chat(this, message); }

    @Override
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled() || e.getTo() == null) return false;
        setLocation(e.getTo());
        Location l = getLocation();
        System.out.println("[Server] " + getName() + " teleported to " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " (" + cause + ")");
        return true;
    }

    // permissions: per player, set by the console (perm) or plug-ins (addAttachment); ops get everything not set to false
    @Override
    public boolean hasPermission(String perm) {
        // Unlike Bukkit's permission system, an unset permission does not fall back to plugin.yml
        // defaults or parent permissions, and "*" is special only here: an explicit entry wins,
        // then a "*" entry set to true, then op status.
        Boolean v = permissions.get(perm.toLowerCase());
        if (v != null) return v;
        if (Boolean.TRUE.equals(permissions.get("*"))) return true;
        return isOp();
    }
    @Override
    public boolean isPermissionSet(String perm) { return permissions.containsKey(perm.toLowerCase()); }
    public Map<String, Boolean> getPermissions() { return permissions; }
    public PermissionAttachment addAttachment(Plugin plugin) { return new PermissionAttachment(plugin, permissions); }
    public PermissionAttachment addAttachment(Plugin plugin, String perm, boolean value) { PermissionAttachment a = addAttachment(plugin); a.setPermission(perm, value); return a; }
    @Override
    public boolean isOp() { return Bukkit.getServer().isOp(getUniqueId()); }
    @Override
    public void setOp(boolean op) { Bukkit.getServer().setOp(getUniqueId(), op); }

    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean f) { allowFlight = f; if (!f) flying = false; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean f) { if (f && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false"); flying = f; }

    public int getFoodLevel() { return food; }
    public void setFoodLevel(int f) { food = f; }
    public int getLevel() { return level; }
    public void setLevel(int l) { level = l; }
    public float getExp() { return exp; }
    public void setExp(float e) { exp = e; }

    public Location getBedSpawnLocation() { return bedSpawn == null ? null : bedSpawn.clone(); }

    public void hidePlayer(Player p) { hidden.add(p.getUniqueId()); }
    /**
     * The plugin is ignored, so any plugin's showPlayer reveals a player another plugin hid,
     * whereas Bukkit keeps hiding per plugin.
     */
    public void hidePlayer(Plugin plugin, Player p) { hidePlayer(p); }
    public void showPlayer(Player p) { hidden.remove(p.getUniqueId()); }
    public void showPlayer(Plugin plugin, Player p) { showPlayer(p); }

    public void updateInventory() { }
    public void loadData() { }
    /**
     * No sound is played or recorded in this stub.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) { }
    public void playSound(Location l, String sound, float volume, float pitch) { }
}
