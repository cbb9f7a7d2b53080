/*
 * Runs the islands-side server plugin. At load it adds one more constant to the external hook enum
 * through reflection. At enable it wires the storage suppliers, copies plugin config into the
 * shared Configuration holder, and initialises packets, messages, block values and islands. It
 * then registers listeners, the economy service, buffs, commands, rewards and core settings.
 * Enable finishes by sending an enable packet; on islands servers this waits until normal and
 * nether pre-generation both succeed, otherwise the server shuts down. On disable each online
 * player's position, inventories and vitals are persisted to PlayerData before a disable packet is
 * sent.
 */
package net.dorveza.skycadeskyblock.server;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import net.milkbowl.vault.economy.Economy;
import net.dorveza.DorvezaCore.ConfigEntry;
import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.DorvezaCorePlugin;
import net.dorveza.DorvezaCore.DorvezaPlugin;
import net.dorveza.DorvezaCore.utility.CoreUtil;
import net.dorveza.skycadeleaderboards.DorvezaLeaderboards;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.enums.WorldEnvironment;
import net.dorveza.skycadeskyblock.common.packet.PacketHandler;
import net.dorveza.skycadeskyblock.common.packet.ServerDisablePacket;
import net.dorveza.skycadeskyblock.common.packet.ServerEnablePacket;
import net.dorveza.skycadeskyblock.common.rewards.RewardManager;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.server.buffs.AutoSellBuff;
import net.dorveza.skycadeskyblock.server.buffs.BaseBuff;
import net.dorveza.skycadeskyblock.server.buffs.Buff;
import net.dorveza.skycadeskyblock.server.buffs.DoubleXPBuff;
import net.dorveza.skycadeskyblock.server.buffs.EventCrateKeyBuff;
import net.dorveza.skycadeskyblock.server.buffs.SpawnRateBuff;
import net.dorveza.skycadeskyblock.server.buffs.SuffixBuff;
import net.dorveza.skycadeskyblock.server.command.ActivateBuffCommand;
import net.dorveza.skycadeskyblock.server.command.BlockValueCommand;
import net.dorveza.skycadeskyblock.server.command.BroadcastCommand;
import net.dorveza.skycadeskyblock.server.command.BuffsCommand;
import net.dorveza.skycadeskyblock.server.command.EcoCommand;
import net.dorveza.skycadeskyblock.server.command.MVGuiCommand;
import net.dorveza.skycadeskyblock.server.command.PayCommand;
import net.dorveza.skycadeskyblock.server.economy.EconomyListener;
import net.dorveza.skycadeskyblock.server.economy.SkyblockEconomy;
import net.dorveza.skycadeskyblock.server.external.advancedoregen.DorvezaSkyblockHook;
import net.dorveza.skycadeskyblock.server.listener.CombatListener;
import net.dorveza.skycadeskyblock.server.listener.CoopListener;
import net.dorveza.skycadeskyblock.server.listener.IslandListener;
import net.dorveza.skycadeskyblock.server.listener.PacketListener;
import net.dorveza.skycadeskyblock.server.listener.PlayerListener;
import net.dorveza.skycadeskyblock.server.listener.TeleportListener;
import net.dorveza.skycadeskyblock.server.listener.external.AuctionListener;
import net.dorveza.skycadeskyblock.server.listener.external.CrateListener;
import net.dorveza.skycadeskyblock.server.listener.external.EventListener;
import net.dorveza.skycadeskyblock.server.listener.external.MinionListener;
import net.dorveza.skycadeskyblock.server.listener.external.MissionListener;
import net.dorveza.skycadeskyblock.server.listener.external.PlayerWarpsListener;
import net.dorveza.skycadeskyblock.server.listener.external.VerusListener;
import net.dorveza.skycadeskyblock.server.listener.external.VoteGoalListener;
import net.dorveza.skycadeskyblock.server.rewards.BukkitRewardManager;
import net.dorveza.skycadeskyblock.server.util.BlockValuesUtil;
import net.dorveza.skycadeskyblock.server.util.BorderUtil;
import net.dorveza.skycadeskyblock.server.util.Configuration;
import net.dorveza.skycadeskyblock.server.util.IslandUtil;
import net.dorveza.skycadeskyblock.server.util.Messages;
import net.dorveza.skycadeskyblock.server.util.statistics.StatIslandLevel;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.scheduler.BukkitRunnable;

import sun.reflect.ConstructorAccessor;

import xyz.spaceio.hooks.HookInfo;

/**
 * The main class for the Bukkit component of DorvezaSkyblock. The component of DorvezaSkyblock that runs islands.
 */
public class DorvezaSkyblockServerPlugin extends DorvezaPlugin {

    /**
     * Config entries for this server.
     */
    public static final ConfigEntry<Integer> ISLAND_LEVEL_DIVIDER = new ConfigEntry<>("skyblock", "island-level-divider", 25);
    public static final ConfigEntry<Integer> DEFAULT_ISLAND_RADIUS = new ConfigEntry<>("skyblock", "default-island-radius", 75);
    /**
     * Default is a JSON object mapping size names to values, here medium to 100 and big to 150,
     * next to the 75 default radius above.
     */
    public static final ConfigEntry<String> ISLAND_SIZES = new ConfigEntry<>("skyblock", "island-sizes", "{\"medium\": 100, \"big\": 150}");
    /**
     * Set by the constructor so getInstance works as soon as the server has created the plugin
     * object.
     */
    private static DorvezaSkyblockServerPlugin instance;
    private String serverName;
    /**
     * Filled at the end of buff setup in onEnable, keyed by each buff's name in insertion order.
     */
    private Map<String, Buff> buffs;
    /**
     * Becomes true only after the enable packet has been sent; on islands servers that happens a
     * tick later, after pre-generation.
     */
    private boolean completedLoading = false;
    private ServerType serverType;
    private IslandListener islandListener;

    public static DorvezaSkyblockServerPlugin getInstance() {
        return instance;
    }

    public DorvezaSkyblockServerPlugin() {

        instance = this;
    }

    /**
     * Clears the FINAL bit in the field's own modifiers through the Field class's internal
     * modifiers field, so a static final field such as an enum's values array can later be set.
     */
    static void makeAccessible(Field field) throws NoSuchFieldException, IllegalAccessException {
        field.setAccessible(true);
        Field modifiersField = Field.class.getDeclaredField("modifiers");
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
    }

    @Override
    public void onLoad() {
        // The core plugin's load step runs first, then the hook enum is extended before any enable
        // logic.
        super.onLoad();
        try {
            // This static array is what the enum's values() returns, so replacing it makes the new
            // constant visible to code that iterates values().
            Field valuesField = HookInfo.class.getDeclaredField("ENUM$VALUES");
            makeAccessible(valuesField);

            HookInfo[] oldValues = (HookInfo[]) valuesField.get(null);
            // One extra slot; with 3 existing constants the new one goes to index 3.
            HookInfo[] newValues = new HookInfo[oldValues.length + 1];

            // Takes the first declared constructor, so the enum is expected to expose a single
            // constructor whose extra parameter is the hook class.
            Constructor<?> constructor = HookInfo.class.getDeclaredConstructors()[0];
            constructor.setAccessible(true);

            Field constructorAccessorField = Constructor.class.getDeclaredField("constructorAccessor");
            constructorAccessorField.setAccessible(true);
            ConstructorAccessor ca = (ConstructorAccessor) constructorAccessorField.get(constructor);
            // The accessor is created lazily, so when it is still null it is acquired through the
            // internal method instead of being read from the field.
            if (ca == null) {
                Method acquireConstructorAccessorMethod = Constructor.class.getDeclaredMethod("acquireConstructorAccessor");
                acquireConstructorAccessorMethod.setAccessible(true);
                ca = (ConstructorAccessor) acquireConstructorAccessorMethod.invoke(constructor);
            }
            // Enum constructors take the constant's name and ordinal first, then the declared
            // arguments; the ordinal equals the old length so it matches the array index used
            // below.
            HookInfo enumValue = (HookInfo) ca.newInstance(new Object[]{
                    "DorvezaSkyblock", oldValues.length, DorvezaSkyblockHook.class
            });
            // The old constants keep their positions and ordinals, and only the tail slot is new.
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            newValues[oldValues.length] = enumValue;
            valuesField.set(null, newValues);

        } catch (NoSuchFieldException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            // Any reflection failure is printed and loading continues without the extra hook
            // constant.
            e.printStackTrace();
        }
    }

    @Override
    public void onEnable() {
        super.onEnable();

        /*
         * Init data classes.
         */

        Storage.setJedis(() -> DorvezaCorePlugin.getInstance().getJedis());

        // Both storage sources are suppliers, so the Jedis client and SQL connection are looked up
        // from the core each time they are requested.
        Storage.setDatabase(() -> CoreSettings.getInstance().getConnection());

        /*
         * Load commands.
         */

        loadCommands();

        /*
         * Load listeners.
         */

        PacketHandler.registerEvents(new PacketListener(), new TeleportListener(), new CoopListener());

        /*
         * Set up configs.
         */

        Map<String, Object> defaultsMap = new HashMap<>();
        // These defaults are registered before the config is loaded, so a server with no config
        // file gets name i01, type islands, and the other values.
        defaultsMap.put("name", "i01");
        defaultsMap.put("type", "islands");
        defaultsMap.put("channel", "Skyblock");
        defaultsMap.put("allocationSize", 512);
        defaultsMap.put("tablePrefix", "dorveza_skyblock");
        defaultsMap.put("expandByTeamSize", false);
        defaultsMap.put("updateBalanceInterval", 5);
        // Default team-size mapping from team size to a value: 2 maps to 50, 4 to 100, 6 to 150.
        Map<Integer, Integer> teamSize = new TreeMap<>();
        teamSize.put(2, 50);
        teamSize.put(4, 100);
        teamSize.put(6, 150);
        defaultsMap.put("teamSizeMap", teamSize);
        setConfigDefaults(defaultsMap);
        loadDefaultConfig();

        // The server name identifies this server in the enable and disable packets and in saved
        // last positions.
        serverName = getConfig().getString("name");
        try {
            // An unknown or missing type is reported and shuts the server down without enabling.
            serverType = ServerType.valueOf(getConfig().getString("type").toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            Bukkit.shutdown();
            return;
        }
        Configuration.setChannelName(getConfig().getString("channel"));
        Configuration.setAllocationSize(getConfig().getInt("allocationSize"));
        Configuration.setTablePrefix(getConfig().getString("tablePrefix"));
        Configuration.setExpandByTeamSize(getConfig().getBoolean("expandByTeamSize"));
        // The pre-generation keys have no registered defaults; missing schematics read as null and
        // a missing limit as -1.
        Configuration.setPreGeneratedSchematic(getConfig().getString("preGeneratedSchematic", null));
        Configuration.setPreGeneratedSchematicNether(getConfig().getString("preGeneratedSchematicNether", null));
        Configuration.setPreGeneratedLimit(getConfig().getInt("preGeneratedLimit", -1));
        Configuration.setPreGenerationFileBased(getConfig().getBoolean("preGenerationFileBased", false));
        Configuration.setUpdateBalanceInterval(getConfig().getInt("updateBalanceInterval", 5));
        // A method reference is passed, so the divider is read from the core setting whenever it
        // is needed rather than fixed here.
        Configuration.setIslandLevelDivider(ISLAND_LEVEL_DIVIDER::getValue);

        // Rebuilds the map from the loaded config, whose keys are strings; "4" with value 100
        // becomes the entry 4 to 100. A non-numeric key throws NumberFormatException and stops the
        // enable.
        ConfigurationSection teamSizeMap = getConfig().getConfigurationSection("teamSizeMap");
        teamSize = new TreeMap<>();
        for (String s : teamSizeMap.getKeys(false)) {
            teamSize.put(Integer.parseInt(s), teamSizeMap.getInt(s));
        }
        Configuration.setTeamSizeMap(teamSize);

        /*
         * Instantiate packet handler.
         */

        PacketHandler.init();
        // These run after the Configuration values above are set and before any listener is
        // registered.
        Messages.init();
        BlockValuesUtil.init();

        // Islands are loaded before the listeners below and before the leaderboard step reads
        // Island.all().
        Island.load();

        // Kept in a field so other code can reach it through getIslandListener.
        islandListener = new IslandListener();

        /*
         * Load listeners.
         */
        registerListeners(new PlayerListener(), islandListener, new CombatListener(), new CrateListener(),
                new MissionListener(), new EventListener(), new VerusListener(), new VoteGoalListener(), new AuctionListener(),
                new PlayerWarpsListener());

        registerListeners(new MinionListener());

        SkyblockEconomy economy = new SkyblockEconomy();
        // Highest priority makes this economy the preferred Vault provider when other plugins look
        // up an Economy service.
        Bukkit.getServicesManager().register(Economy.class, economy, this, ServicePriority.Highest);
        PacketHandler.registerEvents(new EconomyListener(economy));

        /*
         * Set up border and buffs for islands.
         */

        if (serverType == ServerType.ISLANDS) {
            // Only islands servers create the border helper; other server types skip it.
            new BorderUtil();
        }

        // The names these buffs report become the lookup keys for getBuff; a repeated name would
        // overwrite the earlier buff's value.
        List<Buff> buffs = new ArrayList<>();
        buffs.add(new AutoSellBuff());
        buffs.add(new SpawnRateBuff());
        buffs.add(new DoubleXPBuff());
        buffs.add(new SuffixBuff());
        buffs.add(new EventCrateKeyBuff());

        LinkedHashMap<String, Buff> map = new LinkedHashMap<>();

        for (Buff buff : buffs) {
            // Buffs listen to events only on islands servers, but every buff is still added to the
            // map so lookups work on any server type.
            if (serverType == ServerType.ISLANDS) {
                getServer().getPluginManager().registerEvents(buff, this);
            }
            map.put(buff.getName(), buff);
        }

        // The same map is shared with BaseBuff and kept by this plugin.
        BaseBuff.setAvailableBuffs(map);
        this.buffs = map;

        /*
         * Commands.
         */
        new ActivateBuffCommand();
        new BuffsCommand();
        new BlockValueCommand();
        new EcoCommand();
        new PayCommand();
        new BroadcastCommand();

        /*
         * Set up rewards.
         */
        RewardManager.setInstance(new BukkitRewardManager());

        /*
         * Register config entries with the core.
         */

        CoreSettings.getInstance().registerSetting(ISLAND_LEVEL_DIVIDER, DEFAULT_ISLAND_RADIUS, ISLAND_SIZES);

        // On islands servers, pre-generation is scheduled with runTask, which runs it on the main
        // thread on a later tick rather than inside onEnable.
        if (serverType == ServerType.ISLANDS) {
            new BukkitRunnable() {// Pre-Generate the islands
                public void run() {
                    /*
                     * Pre-generate islands if desired.
                     */
                    File generated = new File(getDataFolder(), "generated");
                    File generatedNether = new File(getDataFolder(), "generatedNether");
                    String schematic = Configuration.getPreGeneratedSchematic();
                    String netherSchematic = Configuration.getPreGeneratedNetherSchematic();
                    // Both environments must pre-generate successfully; if the normal world fails,
                    // the nether call is skipped by short-circuit evaluation.
                    if (IslandUtil.preGenerate(WorldEnvironment.NORMAL, schematic, generated) && IslandUtil.preGenerate(WorldEnvironment.NETHER, netherSchematic, generatedNether)) {
                        new ServerEnablePacket(serverName, serverType).send();
                        completedLoading = true;
                    } else {
                        // A failed pre-generation stops the server, so the enable packet is never
                        // sent and completedLoading stays false.
                        Bukkit.shutdown();
                    }
                }
            }.runTask(this);
        } else {
            // Other server types announce themselves right away, without pre-generating.
            new ServerEnablePacket(serverName, serverType).send();
            completedLoading = true;
        }

        // The island-level statistic is registered only when the leaderboards plugin is installed.
        if (Bukkit.getPluginManager().getPlugin("DorvezaLeaderboards") != null) {
            Stream<Island> islands = Island.all();
            List<UUID> uuids = new ArrayList<>();
            // Collects the owner of every loaded island as the starting set of UUIDs for the
            // statistic.
            islands.forEach(island -> uuids.add(island.getOwner()));

            StatIslandLevel.getInstance().init(uuids);

            DorvezaLeaderboards.getAPI().register(getName(), StatIslandLevel.getInstance());
        }

    }

    private void loadCommands() {
        new MVGuiCommand();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // The scheduler's shutdown flag is raised before players are saved and before the disable
        // packet is sent.
        Scheduler.shutdown = true;
        Bukkit.getOnlinePlayers().forEach(player -> {
            // Inventory and ender chest contents are serialised to Base64 strings through the core
            // utility so they can be stored in PlayerData.
            String inventoryBase64 = CoreUtil.itemStackArrayToBase64(player.getInventory().getContents());

            String eChestBase64 = CoreUtil.itemStackArrayToBase64(player.getEnderChest().getContents());

            PlayerData data = PlayerData.load(player.getUniqueId());
            data.setLastPos(DorvezaSkyblockServerPlugin.getInstance().getServerName(), player.getLocation());
            data.setLastBase64Inventory(inventoryBase64);
            data.setLastBase64EChest(eChestBase64);
            data.setHunger(player.getFoodLevel());
            data.setHealth(player.getHealth());
            // Level and progress are combined into one number; level 12 at half progress is stored
            // as 12.5.
            data.setXp(player.getLevel() + player.getExp());
            data.setGameMode(player.getGameMode().name());
            data.toggleFlyEnabled(player.getAllowFlight());
            data.toggleFly(player.isFlying());
            // Each player's record is persisted one at a time inside the loop.
            data.persist();
        });

        // Sent last, after every online player's data has been persisted.
        new ServerDisablePacket(serverName).send();
    }

    public ServerType getServerType() {
        return serverType;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Applies to every world generated through this plugin, whatever the world name or id.
     */
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return new ChunkGenerator() {
            public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
                // Normal worlds get completely empty chunks. Nether and every other environment
                // get an otherwise empty chunk with a bedrock ceiling.
                switch (world.getEnvironment()) {
                    case NORMAL:
                        return createChunkData(world);
                    case NETHER:
                    default:
                        ChunkData chunkData = createChunkData(world);
                        // Fills all 16 by 16 columns, 256 blocks, at height 255.
                        for (int i = 0; i < 16; i++) {
                            for (int j = 0; j < 16; j++) {
                                chunkData.setBlock(i, 255, j, Material.BEDROCK);
                            }
                        }
                        return chunkData;
                }
            }
        };
    }

    public Buff getBuff(String name) {
        // Returns null for a name that matches no buff.
        return buffs.getOrDefault(name, null);
    }

    public boolean hasCompletedLoading() {
        // Lets other code check whether the enable packet has gone out yet.
        return completedLoading;
    }

    public IslandListener getIslandListener() {
        return islandListener;
    }
}
