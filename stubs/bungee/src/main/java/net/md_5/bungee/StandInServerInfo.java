// Stand-in for a BungeeCord backend server entry (stubs/bungee): a name and address; no real connection is ever made.
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.stream.Collectors;
import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class StandInServerInfo implements ServerInfo {
    private final String name;
    private final SocketAddress address;
    private final String motd;
    private final boolean restricted;

    public StandInServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        this.name = name; this.address = address; this.motd = motd; this.restricted = restricted;
    }

    @Override public String getName() { return name; }
    @Override public InetSocketAddress getAddress() { return (InetSocketAddress) address; }
    @Override public SocketAddress getSocketAddress() { return address; }
    @Override public String getMotd() { return motd; }
    @Override public boolean isRestricted() { return restricted; }

    /** The online players whose current server has this name. */
    @Override public Collection<ProxiedPlayer> getPlayers() {
        return ProxyServer.getInstance().getPlayers().stream()
                .filter(p -> p.getServer() != null && p.getServer().getInfo().getName().equals(name))
                .collect(Collectors.toList());
    }

    @Override public String toString() { return name + " (" + address + ")"; }

    @Override public String getPermission() { throw new UnsupportedOperationException(); }
    /**
     * BungeeCord returns true for an unrestricted server, or else checks the sender for the
     * permission "bungeecord.server." plus the server name, but this stub throws.
     */
    @Override public boolean canAccess(CommandSender sender) { throw new UnsupportedOperationException(); }
    @Override public void sendData(String channel, byte[] data) { throw new UnsupportedOperationException(); }
    @Override public boolean sendData(String channel, byte[] data, boolean queue) { throw new UnsupportedOperationException(); }
    @Override public void ping(Callback<ServerPing> callback) { throw new UnsupportedOperationException(); }
}
