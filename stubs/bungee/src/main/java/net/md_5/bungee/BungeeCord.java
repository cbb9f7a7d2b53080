// Stand-in for the BungeeCord proxy program (stubs/bungee): a plain host around the real API that loads plugins/ and is driven from the console (see Console).
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.stream.Collectors;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.conf.Configuration;

public class BungeeCord extends ProxyServer {
    private final File pluginsFolder;
    private final Configuration config = new Configuration();
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Console console = new Console(this);
    private final Map<UUID, StandInPlayer> players = new ConcurrentHashMap<>();
    /** Permissions granted per lower-case player name; they outlive logins. */
    private final Map<String, Set<String>> permissions = new ConcurrentHashMap<>();
    private boolean exitOnStop;
    private volatile boolean stopped;

    private BungeeCord(File runFolder) {
        pluginsFolder = new File(runFolder, "plugins");
        logger.setUseParentHandlers(false);
        SimpleFormatter formatter = new SimpleFormatter();
        // Records go only to standard output, unlike the real proxy, whose logger also writes to
        // log files.
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + formatter.formatMessage(record));
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        pluginManager = new PluginManager(this);
    }

    public static BungeeCord getInstance() { return (BungeeCord) ProxyServer.getInstance(); }

    /** Starts the proxy with runFolder/plugins; one proxy per JVM (the API allows its instance to be set once). */
    public static BungeeCord start(File runFolder) throws ClassNotFoundException {
        // The real proxy ships the MySQL driver; loading it here registers it with DriverManager for plugins' pools.
        Class.forName("com.mysql.jdbc.Driver");
        // No network listener is bound, so players exist only through login calls, unlike the real
        // proxy, which binds its configured listeners when it starts.
        BungeeCord proxy = new BungeeCord(runFolder.getAbsoluteFile());
        ProxyServer.setInstance(proxy);
        proxy.pluginsFolder.mkdirs();
        proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        proxy.logger.info("Stand-in proxy started with plugins " + proxy.pluginManager.getPlugins().stream()
                .map(p -> p.getDescription().getName()).collect(Collectors.toList()) + " from " + proxy.pluginsFolder.getAbsolutePath());
        return proxy;
    }

    /** Runs in the current directory and reads console lines from standard input until `stop` (or end of input). */
    public static void main(String[] args) throws Exception {
        BungeeCord proxy = start(new File(System.getProperty("user.dir")));
        proxy.exitOnStop = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                proxy.console.dispatchConsoleLine(line);
            } catch (Exception e) {
                proxy.logger.log(Level.WARNING, "Error handling console line: " + line, e);
            }
        }
        proxy.stop();
    }

    static String strip(String legacy) { return legacy.replaceAll("(?i)\u00a7[0-9a-fk-orx]", ""); }

    public Console getConsoleSender() { return console; }

    public Set<String> permissionsOf(String name) {
        return permissions.computeIfAbsent(name.toLowerCase(), n -> ConcurrentHashMap.newKeySet());
    }

    List<ServerInfo> getSortedServers() {
        List<ServerInfo> list = new ArrayList<>(config.getServers().values());
        list.sort(Comparator.comparing(ServerInfo::getName));
        return list;
    }

    /** A player joins: PostLoginEvent, then ServerConnectEvent (JOIN_PROXY) and the connect to its target. */
    public StandInPlayer login(String name, String serverName) {
        if (getPlayer(name) != null) {
            System.out.println(name + " is already online");
            return getPlayer(name);
        }
        StandInPlayer player = new StandInPlayer(this, name, permissionsOf(name));
        players.put(player.getUniqueId(), player);
        System.out.println(name + " (" + player.getUniqueId() + ") logged in");
        pluginManager.callEvent(new PostLoginEvent(player));
        ServerInfo target = serverName != null ? getServerInfo(serverName) : getSortedServers().stream().findFirst().orElse(null);
        player.connect(target, ServerConnectEvent.Reason.JOIN_PROXY);
        if (player.getServer() == null) {
            System.out.println(name + " has no server to join and is disconnected");
            quit(player);
        }
        return player;
    }

    /** A player says a line: ChatEvent first; a command not cancelled then goes to the proxy's commands. */
    public void chat(StandInPlayer player, String message) {
        ChatEvent event = pluginManager.callEvent(new ChatEvent(player, player.getServer(), message));
        if (event.isCancelled()) return;
        String server = player.getServer() == null ? "no server" : player.getServer().getInfo().getName();
        if (message.startsWith("/")) {
            if (!pluginManager.dispatchCommand(player, message.substring(1))) {
                System.out.println(player.getName() + " -> " + server + ": " + message + " (not a proxy command, passed to the server)");
            }
        } else {
            System.out.println("<" + player.getName() + "@" + server + "> " + message + " (chat passed to the server)");
        }
    }

    /** A player leaves: marked disconnected, PlayerDisconnectEvent, then removed. */
    public void quit(StandInPlayer player) {
        player.connected = false;
        pluginManager.callEvent(new PlayerDisconnectEvent(player));
        players.remove(player.getUniqueId());
        System.out.println(player.getName() + " left the proxy");
    }

    @Override public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        for (StandInPlayer player : new ArrayList<>(players.values())) quit(player);
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error disabling " + plugin.getDescription().getName(), e);
            }
            scheduler.cancel(plugin);
        }
        logger.info("Stand-in proxy stopped");
        // The JVM exits only when the proxy was started through main; one made by start keeps
        // running after stop, unlike the real proxy, which always exits.
        if (exitOnStop) System.exit(0);
    }

    /**
     * The reason is ignored, unlike the real proxy, which disconnects each player with it.
     */
    @Override public void stop(String reason) { stop(); }

    @Override public String getName() { return "BungeeCord"; }
    /**
     * A fixed string, unlike the real proxy, which reports its build version.
     */
    @Override public String getVersion() { return "stand-in"; }
    @Override public String getTranslation(String name, Object... args) {
        // Only no_permission has text; any other key becomes the MessageFormat pattern itself, so
        // getTranslation("x {0}", 5) gives "x 5", unlike the real proxy, which looks each key up
        // in its message bundle.
        return "no_permission".equals(name) ? "\u00a7cYou may not use this command." : MessageFormat.format(name, args);
    }
    @Override public Logger getLogger() { return logger; }
    /**
     * A live read-only view that changes as players log in or quit, unlike the real proxy, which
     * returns a copy.
     */
    @Override public Collection<ProxiedPlayer> getPlayers() { return Collections.unmodifiableCollection(players.values()); }
    @Override public StandInPlayer getPlayer(UUID uuid) { return uuid == null ? null : players.get(uuid); }
    @Override public StandInPlayer getPlayer(String name) {
        for (StandInPlayer player : players.values()) if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }
    @Override public Map<String, ServerInfo> getServers() { return config.getServers(); }
    @Override public ServerInfo getServerInfo(String name) { return config.getServers().get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public Configuration getConfig() { return config; }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return new StandInServerInfo(name, address, motd, restricted);
    }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return new StandInServerInfo(name, address, motd, restricted);
    }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public int getOnlineCount() { return players.size(); }
    @Override public void broadcast(String message) { broadcast(TextComponent.fromLegacyText(message)); }
    @Override public void broadcast(BaseComponent... message) {
        console.sendMessage(message);
        for (ProxiedPlayer player : players.values()) player.sendMessage(message);
    }
    @Override public void broadcast(BaseComponent message) { broadcast(new BaseComponent[]{message}); }
    @Override public Collection<String> getDisabledCommands() { return config.getDisabledCommands(); }

    /**
     * This and the ten methods below throw UnsupportedOperationException, unlike the real proxy,
     * which implements them.
     */
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
}
