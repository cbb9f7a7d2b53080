// Stand-in for a player connected to the BungeeCord proxy (stubs/bungee): messages are printed as "[name] text" and kept in `received`.
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

public class StandInPlayer implements ProxiedPlayer {
    /** Every message this player was sent, as legacy text with colour codes stripped, oldest first. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final BungeeCord proxy;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions;
    private volatile String displayName;
    private volatile Server server;
    volatile boolean connected = true;

    StandInPlayer(BungeeCord proxy, String name, Set<String> permissions) {
        this.proxy = proxy;
        this.name = name;
        this.uuid = offlineUuid(name);
        this.permissions = permissions;
        this.displayName = name;
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void receive(String legacy) {
        String text = BungeeCord.strip(legacy);
        received.add(text);
        System.out.println("[" + name + "] " + text);
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getUUID() { return uuid.toString(); }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean isConnected() { return connected; }
    @Override public Server getServer() { return server; }

    @Override public void sendMessage(String message) { receive(message); }
    @Override public void sendMessages(String... messages) { for (String m : messages) receive(m); }
    @Override public void sendMessage(BaseComponent... message) { receive(BaseComponent.toLegacyText(message)); }
    @Override public void sendMessage(BaseComponent message) { receive(message.toLegacyText()); }
    /**
     * The message type is ignored here, so action-bar and system messages are recorded as ordinary
     * chat, while BungeeCord sends them with that position.
     */
    @Override public void sendMessage(ChatMessageType type, BaseComponent... message) { sendMessage(message); }
    @Override public void sendMessage(ChatMessageType type, BaseComponent message) { sendMessage(message); }
    @Override public void sendMessage(UUID sender, BaseComponent... message) { sendMessage(message); }
    @Override public void sendMessage(UUID sender, BaseComponent message) { sendMessage(message); }

    /**
     * Unlike BungeeCord, which fires a PermissionCheckEvent so plugins can change the answer, this
     * stub only checks the stored set.
     */
    @Override public boolean hasPermission(String permission) { return permissions.contains(permission.toLowerCase(Locale.ROOT)); }
    @Override public void setPermission(String permission, boolean value) {
        if (value) permissions.add(permission.toLowerCase(Locale.ROOT)); else permissions.remove(permission.toLowerCase(Locale.ROOT));
    }
    @Override public Collection<String> getPermissions() { return Collections.unmodifiableSet(permissions); }
    /**
     * This is always empty in this stub, and addGroups throws, while BungeeCord returns the groups
     * set for the player in its config or added by plugins.
     */
    @Override public Collection<String> getGroups() { return Collections.emptySet(); }

    @Override public void connect(ServerInfo target) { connect(target, ServerConnectEvent.Reason.PLUGIN); }

    /** Fires ServerConnectEvent as the real proxy does, then moves the player to the (possibly changed) target. */
    @Override public void connect(ServerInfo target, ServerConnectEvent.Reason reason) {
        // Unlike BungeeCord, the switch happens at once with no backend connection and no
        // ServerConnectedEvent or ServerSwitchEvent, and a player already on the target is not
        // refused.
        ServerConnectEvent event = proxy.getPluginManager().callEvent(new ServerConnectEvent(this, target, reason));
        if (event.isCancelled() || event.getTarget() == null) {
            System.out.println(name + " was not connected to " + (target == null ? "any server" : target.getName()) + " (" + reason + ")");
            return;
        }
        ServerInfo info = event.getTarget();
        server = new Server() {
            @Override public ServerInfo getInfo() { return info; }
            @Override public boolean isConnected() { return connected; }
            @Override public InetSocketAddress getAddress() { return info.getAddress(); }
            @Override public SocketAddress getSocketAddress() { return info.getSocketAddress(); }
            @Override public void sendData(String channel, byte[] data) { throw new UnsupportedOperationException(); }
            @Override public void disconnect(String reason) { throw new UnsupportedOperationException(); }
            @Override public void disconnect(BaseComponent... reason) { throw new UnsupportedOperationException(); }
            @Override public void disconnect(BaseComponent reason) { throw new UnsupportedOperationException(); }
            @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
        };
        System.out.println(name + " connected to server " + info.getName() + " (" + reason + ")");
    }

    @Override public String toString() { return name; }

    @Override public void connect(ServerInfo target, Callback<Boolean> callback) { throw new UnsupportedOperationException(); }
    @Override public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) { throw new UnsupportedOperationException(); }
    @Override public void connect(ServerConnectRequest request) { throw new UnsupportedOperationException(); }
    @Override public void addGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public void removeGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public InetSocketAddress getAddress() { throw new UnsupportedOperationException(); }
    @Override public SocketAddress getSocketAddress() { throw new UnsupportedOperationException(); }
    @Override public void disconnect(String reason) { throw new UnsupportedOperationException(); }
    @Override public void disconnect(BaseComponent... reason) { throw new UnsupportedOperationException(); }
    @Override public void disconnect(BaseComponent reason) { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
    @Override public int getPing() { throw new UnsupportedOperationException(); }
    @Override public void sendData(String channel, byte[] data) { throw new UnsupportedOperationException(); }
    @Override public PendingConnection getPendingConnection() { throw new UnsupportedOperationException(); }
    @Override public void chat(String message) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getReconnectServer() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectServer(ServerInfo server) { throw new UnsupportedOperationException(); }
    @Override public Locale getLocale() { throw new UnsupportedOperationException(); }
    @Override public byte getViewDistance() { throw new UnsupportedOperationException(); }
    @Override public ChatMode getChatMode() { throw new UnsupportedOperationException(); }
    @Override public boolean hasChatColors() { throw new UnsupportedOperationException(); }
    @Override public SkinConfiguration getSkinParts() { throw new UnsupportedOperationException(); }
    @Override public MainHand getMainHand() { throw new UnsupportedOperationException(); }
    @Override public void setTabHeader(BaseComponent header, BaseComponent footer) { throw new UnsupportedOperationException(); }
    @Override public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) { throw new UnsupportedOperationException(); }
    @Override public void resetTabHeader() { throw new UnsupportedOperationException(); }
    @Override public void sendTitle(Title title) { throw new UnsupportedOperationException(); }
    @Override public boolean isForgeUser() { throw new UnsupportedOperationException(); }
    @Override public Map<String, String> getModList() { throw new UnsupportedOperationException(); }
    @Override public Scoreboard getScoreboard() { throw new UnsupportedOperationException(); }
}
