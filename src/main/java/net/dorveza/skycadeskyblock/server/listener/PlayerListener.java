/*
 * Keeps a player's state continuous across the skyblock network's servers and enforces several
 * gameplay rules through Bukkit event handlers. On quit, the inventory, ender chest, vitals, XP,
 * game mode, flight and position are written to PlayerData and persisted off the main thread. On
 * join, the same record, reloaded during pre-login, is applied back, and the player is placed at
 * the saved spot when that spot was recorded on this server. Chat is cancelled locally and rebuilt
 * into JSON components, with an island-level prefix and an optional hovering item, then sent as an
 * island or public chat packet. Other handlers limit commands by server type, add a golden apple
 * cooldown, turn lone obsidian into lava, and gate ender pearls through EnderpearlUtil, whose
 * pearl and cooldown state the quit handler onLeave clears.
 */
package net.dorveza.skycadeskyblock.server.listener;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.sk89q.worldguard.protection.flags.BooleanFlag;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.dorveza.DorvezaCombat.DorvezaCombatPlugin;
import net.dorveza.DorvezaCombat.data.CombatData;
import net.dorveza.DorvezaCore.utility.CoreUtil;
import net.dorveza.skycadeskyblock.common.data.Coop;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.packet.IslandChatPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerJoinEventPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerStatusUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.PublicChatPacket;
import net.dorveza.skycadeskyblock.common.rewards.PermissionType;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.buffs.UpgradeData;
import net.dorveza.skycadeskyblock.server.util.EnderpearlUtil;
import net.dorveza.skycadeskyblock.server.util.Messages;
import net.dorveza.skycadeskyblock.server.util.TeleportUtil;
import net.dorveza.skycadeskyblock.server.util.statistics.StatIslandLevel;
import net.dorveza.skycadeworldguardapi.WorldGuardAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public class PlayerListener implements Listener {

    /**
     * Used as the key when reading each region's pvp value in isWorldGuardProtected.
     */
    public static BooleanFlag PVP = new BooleanFlag("pvp");

    /**
     * Players marked as mid-transfer; onPlayerQuit saves nothing while a player's entry is true.
     * Entries expire five seconds after being written, and an unknown UUID loads as false, so
     * getUnchecked never yields null.
     */
    public static LoadingCache<UUID, Boolean> teleporting = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.SECONDS)
            .build(new CacheLoader<UUID, Boolean>() {
                @Override
                public Boolean load(@Nonnull UUID key) {
                    return false;
                }
            });

    /**
     * Island chat layout: %1$s marks where the display name goes and %2$s where the message goes.
     * The chat handler splits the layout at these markers with indexOf instead of calling
     * String.format.
     */
    private static final String islandChatFormat = "§a§lIsland Chat §a%1$s: §f%2$s";

    private static final boolean DEBUG = false;

    /**
     * Gives a first-time player empty extra NBT data and a first-played time of now; the join
     * handler repeats the same step.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerSpawnLocation(PlayerSpawnLocationEvent event) {
        Player player = event.getPlayer();

        // If they haven't played before create a new NBT Compound Tag...
        if(!player.hasPlayedBefore()) {
            ((CraftPlayer) player).readExtraData(new NBTTagCompound());

            // Record the first played time
            ((CraftPlayer) player).setFirstPlayed(System.currentTimeMillis());
        }
    }

    /**
     * Runs on the async login thread: it drops any cached PlayerData for the joining UUID and
     * loads it again before the player reaches the join handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        PlayerData.invalidate(event.getUniqueId());
        PlayerData.load(event.getUniqueId());
    }

    /**
     * LOWEST priority lets the restore and repositioning happen before join handlers at higher
     * priorities see the player.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // If they haven't played before create a new NBT Compound Tag...
        if (!player.hasPlayedBefore()) {
            ((CraftPlayer) player).readExtraData(new NBTTagCompound());

            // Record the first played time
            ((CraftPlayer) player).setFirstPlayed(System.currentTimeMillis());
        }

        UUID uuid = player.getUniqueId();
        PlayerData data = PlayerData.load(uuid);

        // Share packet
        Scheduler.runAsync(() -> {
            // The join packet is built and sent through Scheduler.runAsync so the network work
            // stays off the join path.
            new PlayerJoinEventPacket(uuid, player.getName(), DorvezaSkyblockServerPlugin.getInstance().getServerName()).send();
        });

        // PlayerData
        String b64Inv = data.getLastBase64Inventory();
        String b64EChest = data.getLastBase64EChest();

        // Restoring runs as a task on the main thread. It applies the stored inventory, ender
        // chest, health, hunger, XP, game mode and flight state.
        new BukkitRunnable() {
            @Override
            public void run() {
                // A null stored inventory leaves the current contents as they are; onPlayerQuit
                // stores null after a combat logout, so that inventory is not restored.
                if (b64Inv != null) {
                    ItemStack[] inventory = CoreUtil.itemStackArrayFromBase64(b64Inv);

                    player.getInventory().setContents(inventory);
                }

                if (b64EChest != null) {
                    ItemStack[] inventory = CoreUtil.itemStackArrayFromBase64(b64EChest);
                    player.getEnderChest().setContents(inventory);
                }

                player.updateInventory();
                player.setHealth(data.getHealth());
                // Hunger is rounded to the nearest whole food level, so 17.5 becomes 18.
                player.setFoodLevel(Long.valueOf(Math.round(data.getHunger())).intValue());

                // XP is stored as level plus bar progress, so 12.4 splits into level 12 with 0.4
                // of the bar filled, held as a float.
                double xp = data.getXp();
                int level = Double.valueOf(Math.floor(xp)).intValue();
                float progress = Double.valueOf(xp - level).floatValue();
                player.setLevel(level);
                player.setExp(progress);
                player.updateInventory();

                // GameMode.valueOf throws if the stored name is not a GameMode constant;
                // onPlayerQuit stores the enum name, so values it wrote round-trip.
                player.setGameMode(GameMode.valueOf(data.getGameMode()));
                player.setAllowFlight(data.isFlyEnabled());
                player.setFlying(data.isFlying());
            }

            private String serializeItem(Gson g, ItemStack i) {
                return g.toJson(i.serialize());
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());

        // Only coordinates saved on this same server are reused; a player arriving from another
        // server keeps the position the server spawned them at.
        if (data.getLastPosServer() != null && data.getLastPosServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())) {
            EntityPlayer handle = ((CraftPlayer) player).getHandle();
            // Setting the entity position directly puts the player at the saved coordinates during
            // the join itself, before the teleport task below also applies the saved world.
            handle.setPosition(data.getLastPosX(), data.getLastPosY(), data.getLastPosZ());
            try {
                // setYawPitch is not public on the NMS Entity, so reflection opens it to restore
                // the facing; any reflective failure is rethrown unchecked and ends this handler
                // there.
                Method m = Entity.class.getDeclaredMethod("setYawPitch", float.class, float.class);
                m.setAccessible(true);
                m.invoke(handle, data.getLastPosYaw(), data.getLastPosPitch());
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            new BukkitRunnable() {
                @Override
                public void run() {
                    // TeleportCause.UNKNOWN is in nonCauses, so onPlayerTeleport does not
                    // overwrite the saved last position with this restore teleport.
                    player.teleport(new Location(Bukkit.getWorld(data.getLastPosWorld()), data.getLastPosX(), data.getLastPosY(), data.getLastPosZ(), data.getLastPosYaw(), data.getLastPosPitch()), PlayerTeleportEvent.TeleportCause.UNKNOWN);
                }
            }.runTask(DorvezaSkyblockServerPlugin.getInstance());

            // Send them to spawn if they are on a removed island or one they are banned from
            if (DorvezaSkyblockServerPlugin.getInstance().getServerType() == ServerType.ISLANDS) {
                // player.getLocation() already reflects the coordinates set on the handle above. A
                // player standing on an island that is removed or that bans them is sent to spawn.
                if (Island.all(true).anyMatch(i -> i.onIsland(player.getLocation()) && (i.isRemoved() || i.getBannedPlayers().contains(player.getUniqueId())))) {
                    TeleportUtil.toSpawn(event.getPlayer().getUniqueId());
                }
            }
        }
        UpgradeData.loadData(player.getUniqueId());

        // The island-level statistic is refreshed only when the DorvezaLeaderboards plugin is
        // loaded and the player owns an island.
        if (Bukkit.getPluginManager().getPlugin("DorvezaLeaderboards") != null) {
            Island island = Island.getByOwner(player.getUniqueId());

            if (island != null) {
                StatIslandLevel.getInstance().update(Collections.singletonList(player.getUniqueId()), true);
            }
        }

        // Permission rewards are checked against the island found by the player's UUID, which can
        // be one they belong to rather than own.
        PermissionType.checkPermissionsReward(Island.getByUuid(player.getUniqueId()));
    }
    /**
     * Millisecond time each player last ate an enchanted golden apple; an entry is written only
     * when the eat is allowed.
     */
    public Map<UUID, Long> gappleCooldown = new HashMap<>();

    @EventHandler(ignoreCancelled = true)
    public void onFeed(PlayerItemConsumeEvent event) {
        ItemStack item = event.getItem();

        if (item == null) {
            return;
        }

        if (!event.getItem().getType().equals(Material.GOLDEN_APPLE)) {
            return;
        }

        if (event.getPlayer().hasPermission("skyblock.bypass-gapple-cooldown")) {
            return;
        }

        // Bukkit's serialized map holds a damage key only for a non-zero damage value, so a
        // missing key means the ordinary apple, which has no cooldown; damage 1 is the enchanted
        // apple.
        Object damage = item.serialize().getOrDefault("damage", null);

        if (damage == null) {
            return;
        }

        if (((Short) damage).shortValue() == 1) {
            if (gappleCooldown.containsKey(event.getPlayer().getUniqueId())) {
                // Remaining time is the last eat time plus 60 000 ms minus now. An apple eaten at
                // t and tried again at t + 45 000 gives 15 000 ms, so the eat is cancelled and 15
                // seconds are shown.
                long diff = (gappleCooldown.get(event.getPlayer().getUniqueId()) + (1000 * 60)) - System.currentTimeMillis();

                if (diff > 0) {
                    event.setCancelled(true);
                    Messages.SUPER_GAPPLE_COOLOWN.msg(event.getPlayer(), "%time%", CoreUtil.niceFormat((int) (diff / 1000)));
                } else {
                    // they have a cooldown but it is expired
                    gappleCooldown.put(event.getPlayer().getUniqueId(), System.currentTimeMillis());
                }
            } else {
                // there is no cooldown for them
                gappleCooldown.put(event.getPlayer().getUniqueId(), System.currentTimeMillis());
            }
        }
    }

    /**
     * MONITOR priority takes the snapshot after other quit handlers have run; onLeave runs earlier
     * at normal priority.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // A player marked in teleporting within the last five seconds gets no save from this
        // handler.
        if (teleporting.getUnchecked(event.getPlayer().getUniqueId())) {
            return;
        }

        Player player = event.getPlayer();
        String inventoryBase64 = CoreUtil.itemStackArrayToBase64(player.getInventory().getContents());
        String eChestBase64 = CoreUtil.itemStackArrayToBase64(player.getEnderChest().getContents());

        PlayerData data = PlayerData.load(player.getUniqueId());
        // After a combat logout the inventory is stored as null, so the next join does not restore
        // it. The ender chest and the other fields are still saved.
        if (checkCombat(player)) {
            data.setLastBase64Inventory(null);
        } else {
            data.setLastBase64Inventory(inventoryBase64);
        }
        data.setLastPos(DorvezaSkyblockServerPlugin.getInstance().getServerName(), player.getLocation());
        data.setLastBase64EChest(eChestBase64);
        data.setHunger(player.getFoodLevel());
        data.setHealth(player.getHealth());
        // Stored as level plus bar fraction, so level 12 with 0.4 progress becomes 12.4, which the
        // join handler splits again.
        data.setXp(player.getLevel() + player.getExp());

        data.setGameMode(player.getGameMode().name());

        data.toggleFlyEnabled(player.getAllowFlight());
        data.toggleFly(player.isFlying());

        // The async save holds its own reference to this data object, so dropping the cached copy
        // on the next line does not affect what gets persisted.
        Scheduler.runAsync(data::persist);

        // Invalidate the cached data once the save is scheduled
        PlayerData.invalidate(player.getUniqueId());
    }

    /**
     * Decides whether this quit counts as a combat logout. Returns false if the player is untagged
     * and the combat plugin's spawn-logout-villager option is off, if no region at their block has
     * pvp set to true, or if they hold ctplus.bypass.tag. Otherwise the combat record's
     * loggingOut() gives the answer.
     */
    private boolean checkCombat(Player player) {
        CombatData.Combat combat = CombatData.getCombat(player);
        boolean isTagged = combat.isInCombat();

        if (!isTagged && !DorvezaCombatPlugin.getInstance().getConfig().getBoolean("spawn-logout-villager")) {
            return false;
        }

        if (!isWorldGuardProtected(player.getLocation().getBlock())) {
            return false;
        }

        if (player.hasPermission("ctplus.bypass.tag")) {
            return false;
        }

        return combat.loggingOut();
    }

    /**
     * True when any region applying at the block has the pvp flag explicitly set to true. An unset
     * flag reads as null and counts as false, so a block in no region gives false.
     */
    private boolean isWorldGuardProtected(Block block) {
        return WorldGuardAPI.getRegionManager(block.getWorld()).getApplicableRegions(block.getLocation().toVector()).getRegions().stream()
                .anyMatch(r -> {
                    Boolean f = r.getFlag(PVP);
                    return f != null && f;
                });
    }

    /**
     * The opening bracket is escaped so the pattern matches the literal three characters [i]
     * rather than a character class.
     */
    private final Pattern pattern = Pattern.compile("\\[i]");

    /**
     * HIGHEST priority lets lower-priority handlers adjust the format and message first. Every
     * message not starting with a slash is cancelled locally and delivered as a packet instead.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        String chat = event.getMessage();

        if (chat.startsWith("/"))
            return;

        event.setCancelled(true);

        Island byUuid = Island.getByUuid(event.getPlayer().getUniqueId());
        PlayerData data = PlayerData.load(event.getPlayer().getUniqueId());

        if (byUuid != null && !data.isIslandChat()) {
            // The level is scaled by the divider, then cut to one decimal place: 2 345 678 gives
            // mil 2.345678 and shows 2.3M, 12 345 gives kay 12.345 and shows 12.3K, and 567.8
            // shows 567. Digits are truncated, not rounded.
            double level = byUuid.getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue();
            double mil = level / 1000000;
            double kay = (level % 1000000) / 1000;
            double rem = level % 1000;

            String str;
            if (mil >= 1) {
                String rawStr = String.valueOf(mil);
                if (rawStr.contains(".")) {
                    str = rawStr.substring(0, rawStr.indexOf(".") + 2) + "M";
                } else {
                    str = rawStr + "M";
                }
            } else if (kay >= 1) {
                String rawStr = String.valueOf(kay);
                if (rawStr.contains(".")) {
                    str = rawStr.substring(0, rawStr.indexOf(".") + 2) + "K";
                } else {
                    str = rawStr + "K";
                }
            } else {
                String rawStr = String.valueOf(rem);
                if (rawStr.contains(".")) {
                    str = rawStr.substring(0, rawStr.indexOf("."));
                } else {
                    str = rawStr;
                }
            }

            // The prefix goes in front of the existing format, so the public layout built below
            // carries it; island chat uses its own layout and gets no prefix.
            event.setFormat(ChatColor.DARK_GREEN + "" + str + " " + ChatColor.RESET + event.getFormat());
        }

        String format;

        if (data.isIslandChat() && byUuid != null) {
            format = islandChatFormat;

        } else {
            format = event.getFormat();
        }

        Matcher matcher = pattern.matcher(chat);

        // The +4 offsets below skip each marker itself, which is four characters long.
        int nameIndex = format.indexOf("%1$s");
        int messageIndex = format.indexOf("%2$s");


        BaseComponent[] chatComponent;

        // Only the first [i] is replaced; anything after it, including further tokens, is appended
        // as plain text.
        if (matcher.find()) {
            ItemStack item = event.getPlayer().getInventory().getItemInMainHand();

            if (item != null) {
                // For "look [i] here" the token starts at 5, so "look " comes first, then the item
                // in brackets, then " here" from start + 3. The last colour of the format and
                // earlier text is carried forward so the text after the item keeps its colour.
                int start = matcher.start();

                chatComponent = concat(BaseComponent.class,
                        TextComponent.fromLegacyText(ChatColor.getLastColors(format.substring(0, messageIndex)) + chat.substring(0, start)),
                        TextComponent.fromLegacyText("§f["),
                        getComponent(item),
                        TextComponent.fromLegacyText("§f]"),
                        TextComponent.fromLegacyText(ChatColor.getLastColors(format.substring(0, messageIndex) + chat.substring(0, start)) + chat.substring(start + 3))
                );
            } else {
                chatComponent = TextComponent.fromLegacyText(chat);
            }

        } else {
            // Puts the format's last colour in front of the message, since the message becomes a
            // separate component that would not inherit it.
            chatComponent = TextComponent.fromLegacyText(ChatColor.getLastColors(format.substring(0, messageIndex)) + chat);
        }

        // Rebuilds the line in format order: text before %1$s, the display name, text between the
        // markers, the message, then text after %2$s.
        BaseComponent[] finalComponent = concat(BaseComponent.class,
                TextComponent.fromLegacyText(format.substring(0, nameIndex)),
                TextComponent.fromLegacyText(event.getPlayer().getDisplayName()),
                TextComponent.fromLegacyText(format.substring(nameIndex + 4, messageIndex)),
                chatComponent,
                TextComponent.fromLegacyText(format.substring(messageIndex + 4))
        );

        // 32767 is the longest string a Minecraft protocol packet may hold. A message whose JSON
        // reaches that length, such as one showing an item with large NBT data, is refused with a
        // notice instead of being sent.
        if (ComponentSerializer.toString(finalComponent).length() >= 32767) {
            Messages.INVALID_ITEM.msg(event.getPlayer());
            return;
        }

        // Island chat is addressed to the team members plus the owner; every other message goes
        // out as public chat.
        if (data.isIslandChat() && byUuid != null) {
            List<UUID> toSend = new ArrayList<>();
            byUuid.getTeamMembers().forEach(teamMember -> {
                toSend.add(teamMember.getUuid());
            });
            toSend.add(byUuid.getOwner());

            new IslandChatPacket(ComponentSerializer.toString(finalComponent), toSend).send();

        } else {
            new PublicChatPacket(ComponentSerializer.toString(finalComponent)).send();
        }

    }

    /**
     * Commands limited to certain server types; a command with no entry runs anywhere. A multimap
     * lets one command list more than one allowed type.
     */
    private static Multimap<String, ServerType> perServerCommands = ArrayListMultimap.create();
    static {
        perServerCommands.put("oshop", ServerType.SPAWN);
        perServerCommands.put("parkour", ServerType.SPAWN);
        perServerCommands.put("itemrain", ServerType.SPAWN);
        perServerCommands.put("event", ServerType.SPAWN);
    }

    /**
     * Teleport causes that leave the saved last position untouched in onPlayerTeleport; UNKNOWN
     * covers the restore teleport done on join.
     */
    private static List<PlayerTeleportEvent.TeleportCause> nonCauses = Arrays.asList(
            PlayerTeleportEvent.TeleportCause.END_PORTAL,
            PlayerTeleportEvent.TeleportCause.NETHER_PORTAL,
            PlayerTeleportEvent.TeleportCause.ENDER_PEARL,
            PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT,
            PlayerTeleportEvent.TeleportCause.END_GATEWAY,
            PlayerTeleportEvent.TeleportCause.UNKNOWN
    );

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // The key is the command's name after the slash, in lower case, so "/OShop buy" matches
        // the "oshop" entry.
        String command = event.getMessage().substring(1).split(" ")[0].toLowerCase();
        // Collects every server type allowed for this command; an empty set means the command is
        // not restricted.
        Set<ServerType> allowedTypes = perServerCommands.entries()
                .stream()
                .filter(e -> e.getKey().equals(command))
                .map(Map.Entry::getValue)
                .collect(Collectors.toSet());

        if (!allowedTypes.isEmpty() && !allowedTypes.contains(DorvezaSkyblockServerPlugin.getInstance().getServerType())) {

            event.setCancelled(true);
            // The set is known to be non-empty here, so findFirst has a value. The notice names
            // only that one type; for types other than ISLANDS and SPAWN no message is sent, but
            // the command stays cancelled.
            switch (Objects.requireNonNull(allowedTypes.stream().findFirst().orElse(null))) {
                case ISLANDS:
                    Messages.ONLY_RUN_ON.msg(event.getPlayer(), "%name%", "an island");
                    break;
                case SPAWN:
                    Messages.ONLY_RUN_ON.msg(event.getPlayer(), "%name%", "spawn");
                    break;
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Every respawn is routed through TeleportUtil.toSpawn, whatever respawn point the server
        // chose.
        TeleportUtil.toSpawn(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerType() != ServerType.ISLANDS) {
            return;
        }
        // Interact fires separately for each hand, so this check keeps one click from being
        // handled twice.
        if (event.getHand() != EquipmentSlot.HAND) {
            return; // off hand packet, ignore.
        }
        Player player = event.getPlayer();
        if (!player.getGameMode().equals(GameMode.SURVIVAL)) {
            return;
        }

        Location location = player.getLocation();

        Island island = Island.all().filter(i -> i.onIsland(location)).findAny().orElse(null);

        UUID uuid = player.getUniqueId();

        // Continues only on an island at the player's location where the player is the owner, a
        // team member or cooped; !noneMatch here means the same as anyMatch.
        if (island == null ||
                !(island.getOwner().equals(uuid)
                        || !island.getTeamMembers().stream().noneMatch(t -> t.getUuid().equals(uuid))
                        || Coop.isCooped(uuid, island))) {
            return;
        }

        boolean otherOb = false;

        ItemStack inHand = player.getInventory().getItemInMainHand();
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)
                && inHand.getType().equals(Material.BUCKET)
                && event.getClickedBlock().getType().equals(Material.OBSIDIAN)) {

            Block b = event.getClickedBlock();

            // Scans the 5x5x5 cube around the clicked block, which is 124 neighbours once the
            // centre is skipped. Any other obsidian there leaves the click to normal handling.
            for (int x = -2; x <= 2; x++) {
                for (int y = -2; y <= 2; y++) {
                    for (int z = -2; z <= 2; z++) {
                        Block testBlock = b.getWorld().getBlockAt(b.getX() + x, b.getY() + y, b.getZ() + z);
                        if (!(x == 0 && y == 0 && z == 0) && testBlock.getType().equals(Material.OBSIDIAN)) {
                            otherOb = true;
                        }
                    }
                }
            }

            if (!otherOb) {
                // The whole held stack is replaced. With 3 empty buckets in hand, the slot is
                // cleared, one lava bucket is added and the other 2 buckets are given back.
                player.getInventory().setItemInMainHand(null);
                player.getInventory().addItem(new ItemStack(Material.LAVA_BUCKET, 1));
                if (inHand.getAmount() > 1) {
                    player.getInventory().addItem(new ItemStack(Material.BUCKET, inHand.getAmount() - 1));
                }

                player.updateInventory();
                event.getClickedBlock().setType(Material.AIR);
                // Cancelling stops further processing of the click once the obsidian has been
                // removed and the lava bucket given.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        if (nonCauses.contains(event.getCause())) {
            return;
        }

        // The departure point, not the destination, becomes the last position. The save and the
        // status packet both run off the main thread.
        PlayerData data = PlayerData.load(event.getPlayer().getUniqueId());
        data.setLastPos(DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getFrom());
        Scheduler.runAsync(() -> {
            data.persist();
            new PlayerStatusUpdatePacket(event.getPlayer().getUniqueId()).send();
        });
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();

        // Only projectiles shot by players are handled, and only ender pearls below.
        if (!(projectile.getShooter() instanceof Player)) return;

        Player shooter = (Player) projectile.getShooter();

        if (projectile instanceof EnderPearl) {
            // Pearls are allowed unless enderpearl-enabled is set to false; the cooldown option is
            // off unless set.
            if (!DorvezaSkyblockServerPlugin.getInstance().getConfig().getBoolean("enderpearl-enabled", true)) {
                event.setCancelled(true);
                return;
            }

            if (DorvezaSkyblockServerPlugin.getInstance().getConfig().getBoolean("enderpearl-cooldown-enabled")) {
                // canThrowEnderpearl returning false means this player already has a pearl in
                // play; the new throw is cancelled and the pearl handed back.
                if (!EnderpearlUtil.canThrowEnderpearl(shooter.getUniqueId())) {
                    long timePearlExpires = EnderpearlUtil.getPearlExpiry(shooter.getUniqueId());
                    long timeLeft = timePearlExpires - System.currentTimeMillis();

                    shooter.sendMessage(ChatColor.RED + "You have already thrown a pearl! That pearl will expire after " + CoreUtil.niceFormat(((int) timeLeft) / 1000) + ".");

                    event.setCancelled(true);
                    // The held slot is captured now and the refund runs as a task on the main
                    // thread. The pearl returns to that slot if it holds fewer than 16 pearls, the
                    // stack limit, and otherwise goes wherever addItem places it.
                    int slot = shooter.getInventory().getHeldItemSlot();
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            PlayerInventory inventory = shooter.getInventory();
                            ItemStack item = inventory.getItem(slot);
                            if (item != null
                                    && item.getType()
                                    .equals(Material.ENDER_PEARL)
                                    && item.getAmount() < 16) {
                                item.setAmount(item.getAmount() + 1);
                            } else {
                                inventory.addItem(new ItemStack(Material.ENDER_PEARL, 1));
                            }
                            shooter.updateInventory();
                        }
                    }.runTask(DorvezaSkyblockServerPlugin.getInstance());
                    return;
                }
                // Second gate: a cooldown started by an earlier completed pearl teleport blocks
                // the throw, with no refund.
                if (EnderpearlUtil.isPearlOnCooldown(shooter.getUniqueId())) {
                    long timeCooldownExpires = EnderpearlUtil.getCooldownExpiry(shooter.getUniqueId());
                    long timeLeft = timeCooldownExpires - System.currentTimeMillis();

                    shooter.sendMessage(ChatColor.RED + "Your pearl is on cooldown! Cooldown will expire after "+ CoreUtil.niceFormat(((int) timeLeft) / 1000) +".");
                    event.setCancelled(true);
                    return;
                }
            }
            // Registers this pearl as the player's valid one; onPlayerEnderpearl allows the
            // landing teleport only while it stays valid.
            EnderpearlUtil.addValidPearl(shooter.getUniqueId(), (EnderPearl) projectile);
        }
    }

    /**
     * Checks pearl landings. A landing 3 blocks or less from the start point is cancelled, and so
     * is one whose pearl was invalidated; a valid landing starts the cooldown and clears the
     * pearl. A teleport with any other cause invalidates the pending pearl, so that pearl cannot
     * land once the player has been moved.
     */
    @EventHandler
    public void onPlayerEnderpearl(PlayerTeleportEvent event) {
        if (event.getCause().equals(PlayerTeleportEvent.TeleportCause.ENDER_PEARL)) {
            Player shooter = event.getPlayer();

            if (event.getFrom().distance(event.getTo()) <= 3) {
                shooter.sendMessage(ChatColor.RED + "You cannot pearl within 3 blocks of yourself.");
                EnderpearlUtil.invalidatePearl(shooter.getUniqueId());
                event.setCancelled(true);
                return;
            }

            if (!EnderpearlUtil.isPearlValid(shooter.getUniqueId())) {
                event.setCancelled(true);
                return;
            }

            EnderpearlUtil.startPearlCooldown(shooter.getUniqueId());
            EnderpearlUtil.invalidatePearl(shooter.getUniqueId());

        } else if (!event.getCause().equals(PlayerTeleportEvent.TeleportCause.ENDER_PEARL)) {
            EnderpearlUtil.invalidatePearl(event.getPlayer().getUniqueId());
        }
    }

    /**
     * Clears the pearl cooldown and any pearl in play when the player leaves, so the next session
     * starts without either.
     */
    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        EnderpearlUtil.removeCooldown(event.getPlayer().getUniqueId());
        EnderpearlUtil.invalidatePearl(event.getPlayer().getUniqueId());
    }

    /**
     * Builds the item part of a chat line. The name is shown in aqua: the display name with
     * colours stripped if the item has one, or else the NMS item name. Hovering shows the item
     * from its saved NBT, and the name is followed by a grey x and a white amount, so a stack of 3
     * ends in x3.
     */
    private BaseComponent[] getComponent(ItemStack item) {
        net.minecraft.server.v1_12_R1.ItemStack nms = CraftItemStack.asNMSCopy(item);

        return new ComponentBuilder((item.hasItemMeta() ? item.getItemMeta().hasDisplayName() ? ChatColor.AQUA + ChatColor.stripColor(item.getItemMeta().getDisplayName()) : ChatColor.AQUA + nms.getName() : ChatColor.AQUA + nms.getName()))
                .event(new HoverEvent(HoverEvent.Action.SHOW_ITEM, new BaseComponent[] {new TextComponent(nms.save(new NBTTagCompound()).toString()) }))
                .append("x").color(net.md_5.bungee.api.ChatColor.GRAY).append(item.getAmount() + "").color(net.md_5.bungee.api.ChatColor.WHITE)
                .create();
    }

    /**
     * Joins the arrays into one new array of type T in argument order. Lengths 2, 1 and 3 give a
     * 6-element result, with the parts copied to offsets 0, 2 and 3.
     */
    private <T> T[] concat(Class<T> clazz, T[]... s) {
        @SuppressWarnings("unchecked")
        T[] out = (T[]) Array.newInstance(clazz, Arrays.stream(s).mapToInt(a -> a.length).sum());
        int last = 0;

        for (T[] t : s) {
            System.arraycopy(t, 0, out, last, t.length);
            last += t.length;
        }

        return out;
    }
}
