// Stand-in for the Bukkit server (stubs/bukkit): the plain host. Holds plug-ins, worlds, players, commands, scheduler;
// runs the main thread (20 ticks a second). Started by org.bukkit.craftbukkit.Main; driven by console lines (see Console).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.CraftOfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File runFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandMap commandMap = new CommandMap();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, CraftPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final YamlConfiguration known;                         // world/players.yml: uuid -> name, firstPlayed, lastPlayed
    private final Map<UUID, Map<String, Boolean>> permissions = new ConcurrentHashMap<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Location> lastLocations = new ConcurrentHashMap<>();
    private final ConcurrentLinkedQueue<Runnable> mainQueue = new ConcurrentLinkedQueue<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "Async Chat Thread"); t.setDaemon(true); return t; });
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final Logger logger = Logger.getLogger("Minecraft");
    private volatile Thread mainThread;
    private volatile boolean running = true;
    private volatile long tick;
    private volatile boolean exitOnStop;

    public Server(File runFolder) {
        this.runFolder = runFolder.getAbsoluteFile();
        this.known = YamlConfiguration.loadConfiguration(new File(this.runFolder, "world/players.yml"));
    }

    // ---- start-up, main thread, stop -----------------------------------------------------------------------------

    /** Starts the main thread, loads and enables plug-ins, creates the worlds; returns after the first tick ("Done"). */
    public void start() throws InterruptedException {
        Bukkit.setServer(this);
        mainThread = new Thread(this::run, "Server thread");
        mainThread.start();
        started.await();
    }

    private void run() {
        try {
            loadPlugins();
            for (JavaPlugin p : plugins) {
                try { p.onLoad(); } catch (Throwable t) { logger.log(Level.SEVERE, "Error loading " + p.getName(), t); }
            }
            createWorld("world", World.Environment.NORMAL);
            createWorld("world_nether", World.Environment.NETHER);
            createWorld("world_the_end", World.Environment.THE_END);
            // Every plug-in is enabled after the three worlds exist; Bukkit enables those whose
            // plugin.yml says load: STARTUP before any world is created.
            for (JavaPlugin p : new ArrayList<>(plugins)) {
                System.out.println("[Server] Enabling " + p.getDescription().getFullName());
                try { p.setEnabled(true); } catch (Throwable t) { logger.log(Level.SEVERE, "Error enabling " + p.getName(), t); }
            }
            doTick();
            System.out.println("Done");
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            started.countDown();
        }
        long next = System.nanoTime();
        while (running) {
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) try { Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L)); } catch (InterruptedException e) { break; }
            else if (wait < -1_000_000_000L) next = System.nanoTime();
            doTick();
        }
        stopped.countDown();
    }

    private void doTick() {
        tick++;
        for (Runnable r; (r = mainQueue.poll()) != null; ) {
            try { r.run(); } catch (Throwable t) { t.printStackTrace(); }
        }
        scheduler.mainThreadHeartbeat(tick);
    }

    /** Runs the action on the main thread and waits for it (directly when already on the main thread). */
    public void runOnMain(Runnable r) {
        if (isPrimaryThread() || !running) { r.run(); return; }
        CompletableFuture<Void> f = new CompletableFuture<>();
        mainQueue.add(() -> { try { r.run(); f.complete(null); } catch (Throwable t) { f.completeExceptionally(t); } });
        try {
            f.get();
        } catch (Exception e) {
            Throwable c = e.getCause() != null ? e.getCause() : e;
            if (c instanceof RuntimeException) throw (RuntimeException) c;
            throw new RuntimeException(c);
        }
    }

    /** Waits (off the main thread) until n more ticks have passed. */
    public void waitTicks(int n) {
        long target = tick + n;
        while (tick < target && running) try { Thread.sleep(5); } catch (InterruptedException e) { return; }
    }

    public void shutdown() {
        if (!running) return;
        Runnable stop = () -> {
            if (!running) return;
            System.out.println("[Server] Stopping server");
            // Plug-ins are disabled (and stop listening) while the players are still online, then the players leave.
            List<JavaPlugin> rev = new ArrayList<>(plugins);
            Collections.reverse(rev);
            for (JavaPlugin p : rev) {
                System.out.println("[Server] Disabling " + p.getDescription().getFullName());
                try { p.setEnabled(false); } catch (Throwable t) { t.printStackTrace(); }
                org.bukkit.event.HandlerList.unregisterAll(p);
                scheduler.cancelTasks(p);
            }
            for (Player p : getOnlinePlayers()) quit(p, "Server closed");
            saveKnown();
            running = false;
            scheduler.shutdown();
            if (exitOnStop) new Thread(() -> System.exit(0)).start();
        };
        if (isPrimaryThread()) stop.run(); else mainQueue.add(stop);
    }

    /** main() sets this: "stop" then ends the process. */
    public void setExitOnStop(boolean v) { exitOnStop = v; }
    public void awaitStop() throws InterruptedException { stopped.await(); }
    public boolean isRunning() { return running; }

    // ---- plug-ins -------------------------------------------------------------------------------------------------

    private void loadPlugins() throws Exception {
        Enumeration<URL> lists = Server.class.getClassLoader().getResources("stub-plugins.txt");
        while (lists.hasMoreElements()) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) continue;
                    String name = line.substring(0, line.indexOf('=')).trim(), main = line.substring(line.indexOf('=') + 1).trim();
                    try {
                        JavaPlugin p = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
                        register(p, new PluginDescriptionFile(name, "stub", main), null, Server.class.getClassLoader());
                    } catch (Throwable t) {
                        logger.log(Level.SEVERE, "Could not load stand-in plug-in " + name + " (" + main + ")", t);
                    }
                }
            }
        }
        File[] jars = new File(runFolder, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null) return;
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                Map<String, Object> yml;
                try (JarFile jf = new JarFile(jar)) {
                    ZipEntry e = jf.getEntry("plugin.yml");
                    if (e == null) { logger.warning(jar.getName() + " has no plugin.yml"); continue; }
                    try (InputStream in = jf.getInputStream(e)) { yml = new Yaml().load(in); }
                }
                PluginDescriptionFile desc = PluginDescriptionFile.fromYaml(yml);
                // Each jar gets its own loader under the server's, so a plug-in cannot load
                // another jar's classes; Bukkit's plug-in loaders look each other up for such
                // classes.
                URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
                JavaPlugin p = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
                register(p, desc, jar, loader);
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Could not load " + jar, t);
            }
        }
    }

    private void register(JavaPlugin p, PluginDescriptionFile desc, File jar, ClassLoader loader) {
        File data = new File(runFolder, "plugins/" + desc.getName());
        p.init(desc, data, jar, loader);
        plugins.add(p);
        pluginManager.addPlugin(p);
        System.out.println("[Server] Loaded " + desc.getFullName() + (jar == null ? " (stand-in)" : ""));
    }

    // ---- worlds ---------------------------------------------------------------------------------------------------

    private World createWorld(String name, World.Environment env) {
        ChunkGenerator gen = null;
        for (JavaPlugin p : plugins) {
            if (p.getFile() == null) continue;
            gen = p.getDefaultWorldGenerator(name, null);
            if (gen != null) break;
        }
        // The seed is the name's hashCode; Bukkit's worlds share one seed from server.properties
        // or chosen at random.
        World w = new World(name, env, gen, name.hashCode());
        worlds.put(name, w);
        System.out.println("[Server] Preparing level \"" + name + "\" (" + env + (gen == null ? "" : ", generator " + gen.getClass().getSimpleName()) + ")");
        return w;
    }

    public List<World> getWorlds() { synchronized (worlds) { return new ArrayList<>(worlds.values()); } }
    /**
     * Case-sensitive and null gives null here; Bukkit lower-cases the name for a case-insensitive
     * lookup and rejects null.
     */
    public World getWorld(String name) { return name == null ? null : worlds.get(name); }
    public World getWorld(UUID uid) { for (World w : getWorlds()) if (w.getUID().equals(uid)) return w; return null; }

    // ---- players --------------------------------------------------------------------------------------------------

    public Collection<? extends Player> getOnlinePlayers() { synchronized (players) { return Collections.unmodifiableList(new ArrayList<>(players.values())); } }
    public Player getPlayer(UUID id) { return players.get(id); }

    public Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // First prefix match in join order wins; Bukkit picks the name closest in length, so with
        // Steve and St online, "S" finds Steve here but St there.
        for (Player p : getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(name.toLowerCase())) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        if (p != null) return p;
        ConfigurationSection s = known.getConfigurationSection(id.toString());
        return new CraftOfflinePlayer(id, s == null ? null : s.getString("name"), s != null, s == null ? 0 : s.getLong("firstPlayed"), s == null ? 0 : s.getLong("lastPlayed"));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) return p;
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        OfflinePlayer o = getOfflinePlayer(id);
        return o.getName() != null ? o : new CraftOfflinePlayer(id, name, false, 0, 0);
    }

    public OfflinePlayer[] getOfflinePlayers() {
        List<OfflinePlayer> out = new ArrayList<>();
        for (String k : known.getKeys(false)) out.add(getOfflinePlayer(UUID.fromString(k)));
        return out.toArray(new OfflinePlayer[0]);
    }

    public boolean isOp(UUID id) { return ops.contains(id); }
    public void setOp(UUID id, boolean op) { if (op) ops.add(id); else ops.remove(id); }
    public Map<String, Boolean> getPermissions(UUID id) { return permissions.computeIfAbsent(id, k -> new ConcurrentHashMap<>()); }

    private synchronized void saveKnown() {
        try { known.save(new File(runFolder, "world/players.yml")); } catch (Exception e) { logger.warning("Cannot save players.yml: " + e); }
    }

    /** Logs a player in: AsyncPlayerPreLoginEvent (on the calling thread unless it is the main thread), then on the main
     *  thread PlayerSpawnLocationEvent and PlayerJoinEvent. Returns the player, or null when login was refused. */
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // A name already online gets the existing player back; Minecraft kicks the old session and
        // logs the new one in.
        if (players.containsKey(id)) { System.out.println("[Server] " + name + " is already online"); return players.get(id); }
        AsyncPlayerPreLoginEvent pre;
        try {
            pre = new AsyncPlayerPreLoginEvent(name, InetAddress.getLoopbackAddress(), id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Runnable firePre = () -> pluginManager.callEvent(pre);
        if (isPrimaryThread()) {
            try { async.submit(firePre).get(); } catch (Exception e) { throw new RuntimeException(e); }
        } else firePre.run();
        if (pre.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            System.out.println("[Server] " + name + " was refused: " + ChatColor.stripColor(pre.getKickMessage()));
            return null;
        }
        // No PlayerLoginEvent is fired between pre-login and join, unlike Bukkit, so login
        // listeners never run.
        Player[] out = new Player[1];
        runOnMain(() -> {
            ConfigurationSection k = known.getConfigurationSection(id.toString());
            Location loc = lastLocations.getOrDefault(id, getWorlds().get(0).getSpawnLocation());
            CraftPlayer p = new CraftPlayer(name, loc, getPermissions(id), k != null, k == null ? 0 : k.getLong("firstPlayed"));
            PlayerSpawnLocationEvent spawn = new PlayerSpawnLocationEvent(p, loc);
            pluginManager.callEvent(spawn);
            p.setLocation(spawn.getSpawnLocation());
            players.put(id, p);
            System.out.println("[Server] " + name + " joined (" + id + ")");
            PlayerJoinEvent join = new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game");
            pluginManager.callEvent(join);
            if (join.getJoinMessage() != null && !join.getJoinMessage().isEmpty()) broadcastMessage(join.getJoinMessage());
            known.set(id + ".name", name);
            if (k == null || !k.contains("firstPlayed")) known.set(id + ".firstPlayed", p.getFirstPlayed() == 0 ? System.currentTimeMillis() : p.getFirstPlayed());
            known.set(id + ".lastPlayed", System.currentTimeMillis());
            saveKnown();
            out[0] = p;
        });
        return out[0];
    }

    /** Logs a player out (PlayerQuitEvent) on the main thread. */
    public void quit(Player player, String reason) {
        runOnMain(() -> {
            if (!players.containsKey(player.getUniqueId())) return;
            player.closeInventory();
            PlayerQuitEvent e = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
            pluginManager.callEvent(e);
            players.remove(player.getUniqueId());
            player.setOnline(false);
            // Kept in memory only, so after a restart players spawn at the first world's spawn;
            // Minecraft stores the position in the player's data file.
            lastLocations.put(player.getUniqueId(), player.getLocation());
            if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) broadcastMessage(e.getQuitMessage());
            System.out.println("[Server] " + player.getName() + " lost connection: " + reason);
        });
    }

    /** A player types a line: "/..." is a command (PlayerCommandPreprocessEvent, main thread), anything else chat
     *  (AsyncPlayerChatEvent on an async thread, then the formatted line to every recipient). Waits for completion
     *  unless called on the main thread. */
    public void chat(Player player, String message) {
        if (message.startsWith("/")) {
            runOnMain(() -> {
                PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(player, message);
                pluginManager.callEvent(e);
                if (e.isCancelled()) return;
                // Logged only when not cancelled and with the event's message; Spigot logs the
                // typed command before firing the event.
                System.out.println("[Server] " + player.getName() + " issued server command: " + e.getMessage());
                if (!commandMap.dispatch(e.getPlayer(), e.getMessage().substring(1)))
                    e.getPlayer().sendMessage("Unknown command. Type \"/help\" for help.");
            });
            return;
        }
        Runnable r = () -> {
            AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, player, message, new HashSet<>(getOnlinePlayers()));
            pluginManager.callEvent(e);
            if (e.isCancelled()) return;
            String line = String.format(e.getFormat(), e.getPlayer().getDisplayName(), e.getMessage());
            System.out.println("[Chat] " + ChatColor.stripColor(line));
            for (Player p : e.getRecipients()) p.sendMessage(line);
        };
        // From the main thread the event still runs on the pool, flagged asynchronous, and is not
        // awaited; in Bukkit chat sent on the main thread fires it there with isAsynchronous
        // false.
        if (isPrimaryThread()) async.submit(r);
        else try { async.submit(r).get(); } catch (Exception ex) { throw new RuntimeException(ex); }
    }

    // ---- commands, messages ---------------------------------------------------------------------------------------

    public CommandMap getCommandMap() { return commandMap; }
    public ConsoleCommandSender getConsoleSender() { return console; }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public PluginCommand getPluginCommand(String name) {
        Command c = commandMap.getCommand(name);
        return c instanceof PluginCommand ? (PluginCommand) c : null;
    }

    public int broadcastMessage(String message) {
        System.out.println("[Broadcast] " + ChatColor.stripColor(message));
        Collection<? extends Player> ps = getOnlinePlayers();
        for (Player p : ps) p.sendMessage(message);
        return ps.size();
    }

    public int broadcast(String message, String permission) {
        int n = 0;
        for (Player p : getOnlinePlayers()) if (p.hasPermission(permission)) { p.sendMessage(message); n++; }
        console.sendMessage(message);
        return n;
    }

    /** Runs one console line (see org.bukkit.craftbukkit.Console for the syntax). */
    public void dispatchConsoleLine(String line) { org.bukkit.craftbukkit.Console.dispatch(this, line); }

    // ---- misc -----------------------------------------------------------------------------------------------------

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public Logger getLogger() { return logger; }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public String getName() { return "CraftBukkit"; }
    public String getVersion() { return "git-Stub (MC: 1.12.2)"; }
    public String getBukkitVersion() { return "1.12.2-R0.1-SNAPSHOT"; }
    public String getServerName() { return "Stub Server"; }
    /**
     * Fixed values; Bukkit reads the IP, port, player limit and online mode from
     * server.properties.
     */
    public String getIp() { return "127.0.0.1"; }
    public int getPort() { return 25565; }
    public int getMaxPlayers() { return 100; }
    public boolean getOnlineMode() { return false; }

    /**
     * Any size is accepted; Bukkit rejects a size that is not a multiple of 9 with
     * IllegalArgumentException.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(owner, InventoryType.CHEST, size, title); }
    public Inventory createInventory(InventoryHolder owner, int size) { return createInventory(owner, size, null); }
    public Inventory createInventory(InventoryHolder owner, InventoryType type) { return new Inventory(owner, type, type.getDefaultSize(), null); }
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) { return new Inventory(owner, type, type.getDefaultSize(), title); }

    private final org.bukkit.inventory.ItemFactory itemFactory = new org.bukkit.inventory.ItemFactory();
    public org.bukkit.inventory.ItemFactory getItemFactory() { return itemFactory; }

    public ChunkGenerator.ChunkData createChunkData(World world) { return new ChunkGenerator.ChunkData(world); }
}
