// Stand-in for BungeeCord's proxy configuration (stubs/bungee): only the server map is kept; servers arrive at run time via constructServerInfo.
package net.md_5.bungee.conf;

import gnu.trove.map.TMap;
import gnu.trove.map.hash.THashMap;
import java.util.Collection;
import java.util.Collections;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;

public class Configuration implements ProxyConfig {
    private final TMap<String, ServerInfo> servers = new THashMap<>();

    @Override public TMap<String, ServerInfo> getServers() { return servers; }
    @Override public boolean isLogCommands() { return false; }
    @Override public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
    /**
     * This is fixed at false, while BungeeCord reads online_mode from config.yml, where it
     * defaults to true.
     */
    @Override public boolean isOnlineMode() { return false; }

    @Override public int getTimeout() { throw new UnsupportedOperationException(); }
    @Override public String getUuid() { throw new UnsupportedOperationException(); }
    @Override public Collection<ListenerInfo> getListeners() { throw new UnsupportedOperationException(); }
    @Override public int getRemotePingCache() { throw new UnsupportedOperationException(); }
    @Override public int getPlayerLimit() { throw new UnsupportedOperationException(); }
    @Override public int getServerConnectTimeout() { throw new UnsupportedOperationException(); }
    @Override public int getRemotePingTimeout() { throw new UnsupportedOperationException(); }
    @Override public int getThrottle() { throw new UnsupportedOperationException(); }
    @Override public boolean isIpForward() { throw new UnsupportedOperationException(); }
    @Override public String getFavicon() { throw new UnsupportedOperationException(); }
    @Override public Favicon getFaviconObject() { throw new UnsupportedOperationException(); }
}
