/*
 * Applies packets sent between the servers of the network to this server. Each Handler method
 * takes one packet type and updates shared state here: the proxy player list, island data, warps,
 * buffs, crate keys, daily missions, goal votes and auctions. Others open a GUI or message a
 * player who is online on this server. Many handlers first compare the packet's origin with this
 * server's name and drop their own broadcasts. Island edits are persisted and then announced with
 * a new IslandUpdatePacket, which every server applies in onIslandUpdate. Island levels come from
 * levelCache, which scans an island's blocks in every WorldEdit world and keeps the result per
 * island id for 30 seconds after it is written.
 */
package net.dorveza.skycadeskyblock.server.listener;

import com.boydti.fawe.Fawe;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.world.World;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import me.levansj01.verus.api.VerusAPI;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.information.Goal;
import net.dorveza.DorvezaCore.utility.CoreUtil;
import net.dorveza.crates.CrateUser;
import net.dorveza.crates.CratesPlugin;
import net.dorveza.crates.commands.CrateCommand;
import net.dorveza.crates.crates.Crate;
import net.dorveza.skycadeauctionhouse.DorvezaAuctionHousePlugin;
import net.dorveza.skycadeauctionhouse.data.Auction;
import net.dorveza.skycademissions.DorvezaMissionsPlugin;
import net.dorveza.skycademissions.missions.DailyMissionManager;
import net.dorveza.skycademissions.missions.Mission;
import net.dorveza.skycadeskyblock.common.data.Coop;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.data.Warp;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.packet.AuctionCreatePacket;
import net.dorveza.skycadeskyblock.common.packet.AuctionMessagePlayerPacket;
import net.dorveza.skycadeskyblock.common.packet.AuctionRemovePacket;
import net.dorveza.skycadeskyblock.common.packet.BuffUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.ChangeBiomePacket;
import net.dorveza.skycadeskyblock.common.packet.ComputeLevelPacket;
import net.dorveza.skycadeskyblock.common.packet.CrateGiveKeyPacket;
import net.dorveza.skycadeskyblock.common.packet.CrateTransferPacket;
import net.dorveza.skycadeskyblock.common.packet.EventStartPacket;
import net.dorveza.skycadeskyblock.common.packet.ExpandPacket;
import net.dorveza.skycadeskyblock.common.packet.ExpelPacket;
import net.dorveza.skycadeskyblock.common.packet.GoalIncreasePacket;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.InfoRequestPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandChangeLeaderPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandCreateBeginPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandPasteSchematicPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandRemovePacket;
import net.dorveza.skycadeskyblock.common.packet.IslandSettingsPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.KeyAllPacket;
import net.dorveza.skycadeskyblock.common.packet.MessagePacket;
import net.dorveza.skycadeskyblock.common.packet.MissionsRefreshPacket;
import net.dorveza.skycadeskyblock.common.packet.PayToggleUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.PingPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerJoinEventPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerListPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerQuitEventPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerStatusUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.PongPacket;
import net.dorveza.skycadeskyblock.common.packet.SetIslandHomePacket;
import net.dorveza.skycadeskyblock.common.packet.SetIslandWarpPacket;
import net.dorveza.skycadeskyblock.common.packet.SetWarpPacket;
import net.dorveza.skycadeskyblock.common.packet.TopPacket;
import net.dorveza.skycadeskyblock.common.packet.VerusMessagePacket;
import net.dorveza.skycadeskyblock.common.packet.VirtualKeysUpdatePacket;
import net.dorveza.skycadeskyblock.common.rewards.PermissionType;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.buffs.BaseBuff;
import net.dorveza.skycadeskyblock.server.command.PayCommand;
import net.dorveza.skycadeskyblock.server.event.IslandRemoveEvent;
import net.dorveza.skycadeskyblock.server.events.IslandLevelChangeEvent;
import net.dorveza.skycadeskyblock.server.gui.BiomeGui;
import net.dorveza.skycadeskyblock.server.gui.IslandCreateGui;
import net.dorveza.skycadeskyblock.server.gui.IslandSettingsGui;
import net.dorveza.skycadeskyblock.server.gui.TopGui;
import net.dorveza.skycadeskyblock.server.util.BlockValuesUtil;
import net.dorveza.skycadeskyblock.server.util.Configuration;
import net.dorveza.skycadeskyblock.server.util.IslandUtil;
import net.dorveza.skycadeskyblock.server.util.Messages;
import net.dorveza.skycadeskyblock.server.util.ServerListUtil;
import net.dorveza.skycadeskyblock.server.util.TeleportUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PacketListener {

    /**
     * Maps an island database id to its raw level, computed on first request and reused until 30
     * seconds after it was loaded. So repeated level requests inside that window return the same
     * number even if blocks changed. The value is the summed block value of the island's square
     * column across all worlds, divided by 100 and rounded.
     */
    private LoadingCache<Integer, Long> levelCache = CacheBuilder.newBuilder().expireAfterWrite(30, TimeUnit.SECONDS).build(
            new CacheLoader<Integer, Long>() {
                @Override
                public Long load(@Nonnull Integer key) {
                    Island island = Island.getById(key);
                    // An unknown id yields level 0, and that 0 is cached like any other result.
                    if (island == null) return 0L;
                    int size = Configuration.getAllocationSize();

                    // Bounds are the island cell's centre plus or minus the radius, inclusive.
                    // With allocation size 400, island x=1 and radius 50, the centre X is
                    // 400+200=600, giving minX 550 and maxX 650, a width of 101 blocks.
                    int minX = (island.getX() * size) + (size / 2) - island.getRadius();
                    int minZ = (island.getZ() * size) + (size / 2) - island.getRadius();

                    int maxX = (island.getX() * size) + (size / 2) + island.getRadius();
                    int maxZ = (island.getZ() * size) + (size / 2) + island.getRadius();

                    double sum = 0;
                    // Every world is scanned with the same X/Z bounds, so blocks at those
                    // coordinates in each world add to the level.
                    for (World world : Fawe.get().getWorldEdit().getServer().getWorlds()) {
                        // The block limit passed to the session equals the region's volume, e.g.
                        // 101*101*256 = 2,611,456 blocks for radius 50, so the full scan fits
                        // within it.
                        EditSession session = Fawe.get().getWorldEdit().getEditSessionFactory().getEditSession(world, ((maxX - minX + 1) * (maxZ - minZ + 1) * 256));

                        // Each distribution entry is a block id with its count; the id is resolved
                        // to a Material and its configured value is multiplied by the count.
                        sum += session.getBlockDistribution(new CuboidRegion(new Vector(minX, 0, minZ), new Vector(maxX, 255, maxZ)))
                            .stream()
                            .mapToDouble(c -> BlockValuesUtil.getValue(Material.getMaterial(c.getID())) * c.getAmount())
                            .sum();
                    }

                    // Scales the sum down by 100 before rounding, e.g. a raw sum of 12345 becomes
                    // 123.45 and then level 123.
                    sum /= 100;

                    return Math.round(sum);
                }
            });

    @Handler
    public void onPlayerJoinEvent(PlayerJoinEventPacket packet) {
        // Records which server the player is on in the network-wide player list.
        ServerListUtil.addPlayer(packet.getUuid(), packet.getName(), packet.getServer());
    }

    @Handler
    public void onPlayerQuitEvent(PlayerQuitEventPacket packet) {
        ServerListUtil.removePlayer(packet.getUuid());
    }

    @Handler
    public void onPlayerList(PlayerListPacket packet) {
        // Reconciles the local list with the full list in the packet. It starts from a copy of
        // every known player, upserts each listed player and strikes them from the copy. Whoever
        // is left is then removed. For example, local A, B, C against a packet of B, D adds D,
        // keeps B and removes A and C.
        List<ServerListUtil.ProxyPlayer> current = new ArrayList<>(ServerListUtil.all());
        packet.getList().forEach(p -> {
            ServerListUtil.addPlayer(p.getUuid(), p.getName(), p.getServer());
            current.removeIf(c -> c.getUuid().equals(p.getUuid()));
        });
        current.forEach(c -> ServerListUtil.removePlayer(c.getUuid()));
    }

    @Handler
    public void onPing(PingPacket packet) {
        DorvezaSkyblockServerPlugin plugin = DorvezaSkyblockServerPlugin.getInstance();
        // A pong is only sent once this server has finished loading, so the pinging side does not
        // get a reply before then.
        if (plugin.hasCompletedLoading())
            new PongPacket(plugin.getServerName(), plugin.getServerType()).send();
    }

    @Handler
    public void onIslandCreateBegin(IslandCreateBeginPacket packet) {
        UUID uuid = packet.getUuid();

        Player player = Bukkit.getPlayer(uuid);

        // The player may be connected to another server, in which case this server does nothing.
        if (player == null || !player.isOnline()) return;

        IslandCreateGui.open(player);
    }

    @Handler
    public void onIslandPasteSchematic(IslandPasteSchematicPacket packet) {
        // Runs off the main thread. Every server reloads the island so its cached copy is current,
        // but only the server named in the packet pastes and teleports.
        Scheduler.runAsync(() -> {
            Island.load(packet.getIslandId());

            if (!packet.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())) {
                return;
            }

            Island island = Island.getById(packet.getIslandId());

            if (island == null) return;

            // The schematic is only pasted when the island's index is greater than
            // IslandUtil.getMaxPasted for that environment; otherwise the paste step is skipped
            // and only the teleport follows.
            if (IslandUtil.getMaxPasted(packet.getEnvironment()) < island.getIndex())
                IslandUtil.paste(packet.getSchematic(), island.getCenterX(), island.getCenterZ(), packet.getEnvironment(), false);

            // The Bukkit world is chosen by matching environment names, taking the first world of
            // that environment; with none, the player is not teleported.
            org.bukkit.World world = Bukkit.getWorlds().stream().filter(e -> e.getEnvironment().name().equals(packet.getEnvironment().name())).findFirst().orElse(null);
            if (world == null) return;

            // The teleport waits 20 ticks after the paste step and goes to the island centre at Y
            // 64.
            new BukkitRunnable() {
                @Override
                public void run() {
                    TeleportUtil.teleport(packet.getUuid(), DorvezaSkyblockServerPlugin.getInstance().getServerName(), world.getName(), island.getCenterX(), 64D, island.getCenterZ(), 0F, 0F);
                }
            }.runTaskLaterAsynchronously(DorvezaSkyblockServerPlugin.getInstance(), 20L);
        });
    }

    @Handler
    public void onIslandRemove(IslandRemovePacket packet) {
        // The island is looked up by the owner UUID in the packet. Anyone standing inside its area
        // is sent to spawn after removal, and an IslandRemoveEvent is fired last.
        Island island = Island.getByOwner(packet.getUuid());
        if (island == null) return;
        island.remove();
        Bukkit.getOnlinePlayers().stream().filter(p -> island.onIsland(p.getLocation())).forEach(p -> TeleportUtil.toSpawn(p.getUniqueId()));
        new IslandRemoveEvent(island).call();
    }

    @Handler
    public void onIslandUpdate(IslandUpdatePacket packet) {
        // Every server reloads the island, but only the server hosting it enforces bans and the
        // lock, because only there can players be standing on it.
        Scheduler.runAsync(() -> {
            Island.load(packet.getId());
            Island island = Island.getById(packet.getId());
            // An id with no island left has nothing to enforce.
            if (island == null) return;

            if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(island.getServer())) {
                for (UUID uuid : island.getBannedPlayers()) {
                    Player player = Bukkit.getPlayer(uuid);

                    if (player != null && player.isOnline() && island.onIsland(player.getLocation())) {
                        TeleportUtil.toSpawn(uuid);
                    }
                }

                // A locked island keeps only its owner, team members, cooped players and holders
                // of the bypass permission. Every other player inside its area is sent to spawn.
                if (island.isLocked())
                    Bukkit.getOnlinePlayers().stream()
                            .filter(p -> island.onIsland(p.getLocation()))
                            .filter(p -> !island.getOwner().equals(p.getUniqueId()))
                            .filter(p -> island.getTeamMembers().stream().noneMatch(t -> t.getUuid().equals(p.getUniqueId())) && !Coop.isCooped(p.getUniqueId(), island))
                            .filter(p -> !p.hasPermission("dorveza.skyblock.island.bypass-lock")).forEach(p -> TeleportUtil.toSpawn(p.getUniqueId()));
            }

            // Permission rewards are rechecked on every server that receives the update, not only
            // the host.
            PermissionType.checkPermissionsReward(island);
        });
    }

    @Handler
    public void onVerusMessage(VerusMessagePacket packet) {
        // Anticheat alerts raised on other servers are shown here to each player with alerts on.
        // The message is clickable and runs /tpo on the offender, with the command also shown on
        // hover.
        if (packet.getFrom().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())) return;

        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            if (VerusAPI.getInstance().getVerusManager().isAlerts(onlinePlayer))
                onlinePlayer.spigot().sendMessage(
                        new ComponentBuilder(packet.getMessage()).event(
                                new ClickEvent(
                                        ClickEvent.Action.RUN_COMMAND,
                                        "/tpo " + packet.getOffender()
                                )
                        ).event(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                new ComponentBuilder(ChatColor.BLUE + "/tpo " + packet.getOffender()).create()
                        )).create()
                );
        }
    }

    @Handler
    public void onEventStart(EventStartPacket packet) {
        if (packet.getFrom().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())) return;

        Bukkit.getServer().broadcastMessage(packet.getMessage());
    }

    @Handler
    public void onComputeLevel(ComputeLevelPacket packet) {
        Island island = Island.getById(packet.getIslandId());
        // Only the server hosting the island computes its level; other servers ignore the request.
        if (island == null || !island.getServer().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())) return;
        // The previous level is read before the async task so the change event can report the
        // before and after values.
        long oldLevel = island.getLevel();
        Scheduler.runAsync(() -> {
            // Uses the cached level when one was computed for this island in the last 30 seconds;
            // otherwise the block scan runs here.
            island.setLevel(levelCache.getUnchecked(island.getDatabaseId()));
            island.persist();
            new IslandUpdatePacket(island.getDatabaseId()).send();
            // The raw level is divided by ISLAND_LEVEL_DIVIDER for display, the same divisor
            // onInfoRequest uses.
            new MessagePacket(packet.getRequester(), ChatColor.AQUA + "Your newly calculated island level is: " + ChatColor.GREEN + (island.getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue())).send();

            // The event carries the requester with the old and new raw levels, fired after the new
            // level is stored and announced.
            IslandLevelChangeEvent changeEvent = new IslandLevelChangeEvent(packet.getRequester(), oldLevel, island.getLevel());

            Bukkit.getServer().getPluginManager().callEvent(changeEvent);
        });
    }

    @Handler
    public void onSetWarp(SetWarpPacket packet) {
        // The warp is taken from the player's current position and tagged with this server's name
        // and the world name, so it records where the warp lives.
        Player player = Bukkit.getPlayer(packet.getUuid());

        if (player == null) return;

        Location location = player.getLocation();

        Warp.addWarp(new Warp(packet.getWarpName(), DorvezaSkyblockServerPlugin.getInstance().getServerName(), location.getWorld().getName(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch()));

        player.sendMessage(ChatColor.GREEN + "Warp set! Allow up to 10 seconds for your changes to be effective.");
    }

    @Handler
    public void onSetIslandWarp(SetIslandWarpPacket packet) {
        Player player = Bukkit.getPlayer(packet.getSender());

        if (player == null || !player.isOnline()) return;

        Island byId = Island.getById(packet.getIslandId());

        if(byId == null) return;

        Location location = player.getLocation();

        // Island warps can only be set in a NORMAL-environment world, and only inside the island's
        // area.
        if (location.getWorld().getEnvironment() != org.bukkit.World.Environment.NORMAL) {
            Messages.CANNOT_SET_WARP_HERE.msg(player);
            return;
        }

        if (byId.onIsland(location)) {
            // The new warp is stored, persisted, then announced so other servers reload the
            // island.
            byId.setWarp(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
            byId.persist();
            new IslandUpdatePacket(byId.getDatabaseId()).send();
            Messages.ISLAND_WARP_SET.msg(player);
        } else Messages.CANNOT_SET_WARP_HERE.msg(player);
    }

    @Handler
    public void onSetIslandHome(SetIslandHomePacket packet) {
        Player player = Bukkit.getPlayer(packet.getSender());

        if (player == null || !player.isOnline()) return;

        Island byId = Island.getById(packet.getIslandId());

        if(byId == null) return;

        Location location = player.getLocation();

        // Same checks as the island warp: NORMAL world only and inside the island's area;
        // otherwise the player gets CANNOT_SET_HOME_HERE.
        if (location.getWorld().getEnvironment() != org.bukkit.World.Environment.NORMAL) {
            Messages.CANNOT_SET_HOME_HERE.msg(player);
            return;
        }

        if (byId.onIsland(location)) {
            byId.setHome(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
            byId.persist();
            new IslandUpdatePacket(byId.getDatabaseId()).send();
            Messages.ISLAND_HOME_SET.msg(player);
        } else Messages.CANNOT_SET_HOME_HERE.msg(player);
    }

    @Handler
    public void onExpand(ExpandPacket packet) {
        Player player = Bukkit.getPlayer(packet.getRequester());

        if (player == null || !player.isOnline()) return;

        Island byId = Island.getById(packet.getIslandId());

        if(byId == null) return;

        // Works out the new radius, starting from DEFAULT_ISLAND_RADIUS.
        int size = DorvezaSkyblockServerPlugin.DEFAULT_ISLAND_RADIUS.getValue();

        // Team-size mode: map keys are team-size thresholds that count the owner, so the team size
        // is members + 1. The largest key not above that size wins, and its value becomes the
        // radius. With map {1:50, 3:75, 5:100} and two members (size 3), the radius is 75. The
        // size.max permission takes the largest key outright. An empty or missing map, or no
        // matching key, keeps the default.
        if (Configuration.isExpandByTeamSize()) {
            Map<Integer, Integer> map = Configuration.getTeamSizeMap();

            if (map != null) {
                Map.Entry<Integer, Integer> entry;

                if (player.hasPermission("dorveza.skyblock.size.max")) {
                    entry = map.entrySet().stream().max(Comparator.comparingInt(Map.Entry::getKey)).orElse(null);
                } else {
                    entry = map.entrySet().stream().filter(e -> e.getKey() <= byId.getTeamMembers().size() + 1).max(Comparator.comparingInt(Map.Entry::getKey)).orElse(null);
                }

                if (entry != null)
                    size = entry.getValue();
            }
        } else {
            // Permission mode: ISLAND_SIZES is a JSON object of name to radius. Each name the
            // player holds size.<name> for counts, and the largest value wins, never below the
            // default. With {"vip":60,"mvp":80} and both permissions, the radius is 80.
            JsonObject sizes = new JsonParser().parse(DorvezaSkyblockServerPlugin.ISLAND_SIZES.getValue()).getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : sizes.entrySet()) {
                if (player.hasPermission("dorveza.skyblock.size." + entry.getKey()))
                    size = Math.max(size, entry.getValue().getAsInt());
            }
        }

        // The radius is replaced with the computed value and not compared with the current one, so
        // it can shrink as well as grow.
        byId.setRadius(size);

        Scheduler.runAsync(() -> {
            byId.persist();
            new IslandUpdatePacket(byId.getDatabaseId()).send();
        });

        Messages.EXPANDED.msg(player, "%radius%", size + "");
    }


    @Handler
    public void onTop(TopPacket packet) {
        Player player = Bukkit.getPlayer(packet.getUuid());

        if (player == null || !player.isOnline()) return;

        // The inventory is closed now and the GUI opened in a task scheduled on the main thread.
        TopGui gui = new TopGui();
        player.closeInventory();
        new BukkitRunnable() {
            public void run() {
                gui.open(player);
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());
    }

    @Handler
    public void onBuffUpdate(BuffUpdatePacket packet) {
        if (packet.getFrom().equals(DorvezaSkyblockServerPlugin.getInstance().getServerName())) return;

        // The whole buff map is replaced with the sender's map, holding the map's lock so no other
        // code synchronized on it sees a half-filled map.
        synchronized (BaseBuff.activeBuffs) {
            BaseBuff.activeBuffs.clear();
            BaseBuff.activeBuffs.putAll(packet.getActiveBuffs());
        }
    }

    @Handler
    public void onKeyAll(KeyAllPacket packet) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(packet.getFrom())) return;

        // Gives the amount of this crate's key to each player online on this server, then
        // broadcasts the announcement here.
        Crate crate = JavaPlugin.getPlugin(CratesPlugin.class).getEditorModule().getCrate(packet.getCrateName());

        for (Player p : Bukkit.getOnlinePlayers()) {
            crate.giveKey(p.getUniqueId(), packet.getAmount());
        }

        CrateCommand.ALL_KEY.broadcast("%player%", packet.getSenderName(), "%crate%", crate.getDisplayName(), "%amount%", packet.getAmount() + "");
    }

    @Handler
    public void onCrateTransfer(CrateTransferPacket packet) {
        // Transfers and direct gifts share one path.
        handleGiveKey(packet.getFrom(), packet.getCrateName(), packet.getAmount(), packet.getTarget(), packet.getSenderName());
    }

    @Handler
    public void onCrateGiveKey(CrateGiveKeyPacket packet) {
        handleGiveKey(packet.getFrom(), packet.getCrateName(), packet.getAmount(), packet.getTarget(), packet.getSenderName());
    }

    /**
     * No key is given here. The target, if online on this server, is told who sent the keys and
     * has their crate data reloaded, so keys granted on another server show up.
     */
    private void handleGiveKey(String from, String crateName, int amount, UUID target, String senderName) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(from)) return;

        Crate crate = JavaPlugin.getPlugin(CratesPlugin.class).getEditorModule().getCrate(crateName);
        Player targetPlayer = Bukkit.getPlayer(target);

        if (targetPlayer != null && targetPlayer.isOnline()) {
            CrateCommand.PLAYER_KEY.msg(targetPlayer, "%player%", senderName, "%amount%", amount + "", "%crate%", crate.getDisplayName());
            CrateUser user = CrateUser.get(targetPlayer.getUniqueId());
            user.load();
        }
    }

    @Handler
    public void onVirtualKeysUpdate(VirtualKeysUpdatePacket packet) {
        // Reloads the player's crate data so key counts changed on another server are seen here.
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(packet.getFrom())) return;

        Player player = Bukkit.getPlayer(packet.getPlayerUuid());
        if (player != null && player.isOnline()) {
            CrateUser user = CrateUser.get(player.getUniqueId());
            user.load();
        }
    }

    @Handler
    public void onMissionsRefresh(MissionsRefreshPacket packet) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(packet.getFrom())) return;

        // The missions are compared by handle as ordered lists, so the same missions in a
        // different order still count as a change.
        List<String> current = DailyMissionManager.getInstance().getCurrent().stream().map(Mission::getHandle).collect(Collectors.toList());

        if (current.equals(packet.getCurrent())) return;

        // Handles are resolved to missions through the mission manager, and the new set is
        // announced to everyone on this server.
        DailyMissionManager.getInstance().setCurrent(
                packet.getCurrent().stream().map(DorvezaMissionsPlugin.getInstance().getMissionManager()::getMissionFromName).collect(Collectors.toList())
        );

        net.dorveza.skycademissions.util.Messages.NEWDAILYMISSIONS.broadcast();
    }

    @Handler
    public void onExpel(ExpelPacket packet) {
        Player player = Bukkit.getPlayer(packet.getUuid());

        if (player == null || !player.isOnline()) return;

        Island island = Island.getById(packet.getIslandId());
        // The player is only sent to spawn if they are inside that island's area.
        if (island != null && island.onIsland(player.getLocation())) TeleportUtil.toSpawn(player.getUniqueId());
    }

    @Handler
    public void onIslandSettings(IslandSettingsPacket packet) {
        Player player = Bukkit.getPlayer(packet.getUuid());

        if (player == null || !player.isOnline()) return;

        // The island owned by the player is passed to the settings GUI as found, even when the
        // lookup returns none.
        Island island = Island.getByOwner(player.getUniqueId());
        new IslandSettingsGui(island).open(player);
    }

    @Handler
    public void onIslandChangeLeader(IslandChangeLeaderPacket packet) {
        Island island = Island.getById(packet.getId());
        // Changes the owner on the in-memory island only.
        if (island != null) island.setOwner(packet.getNewLeader());
    }

    @Handler
    public void onGoalIncrease(GoalIncreasePacket packet) {
        // Mirrors the vote count from the packet into the current goal when it differs.
        if (Goal.getCurrent().getVotes() != packet.getVotes())
            Goal.getCurrent().setVotes(packet.getVotes());
    }

    @Handler
    public void onPlayerStatusUpdate(PlayerStatusUpdatePacket packet) {
        Player player = Bukkit.getPlayer(packet.getUuid());

        // Player data is only refreshed when the player is on this server.
        if (player == null) return;

        PlayerData.refresh(packet.getUuid());
    }

    @Handler
    public void onInfoRequest(InfoRequestPacket packet) {
        // Resolves whose island to show. Holders of admin.info may name a player as the first
        // argument. Without one, on an ISLANDS server, the owner of the island they stand on is
        // used. Otherwise, or without the permission, the sender's own island is shown.
        UUID target = null;
        MojangUtil.PlayerData data = null;
        UUID senderUuid = packet.getSender();
        String[] args = packet.getArgs();
        Player sender = Bukkit.getPlayer(senderUuid);

        if (sender == null || !sender.isOnline()) return;

        if (sender.hasPermission("dorveza.skyblock.admin.info")) {
            if (args.length > 0) {
                // An unknown name stops the request with a not-found message.
                data = MojangUtil.get(args[0]);

                if (data == null) {
                    Localization.Global.PLAYER_NOT_FOUND.msg(sender);
                    return;
                }

                target = data.getUuid();
            } else {
                if (DorvezaSkyblockServerPlugin.getInstance().getServerType() == ServerType.ISLANDS) {
                    Location location = sender.getLocation();

                    target = Island.all().filter(i -> i.onIsland(location)).findAny().map(Island::getOwner).orElse(null);
                }
            }

            if (target == null) target = senderUuid;
        } else target = senderUuid;

        Island island = Island.getByUuid(target);

        if (island == null) {
            Messages.ISLAND_NOT_FOUND.msg(sender);
            return;
        }

        // The target must also resolve through MojangUtil, or the sender gets a not-found message;
        // a lookup from the argument is reused.
        if (data == null) data = MojangUtil.get(target);

        if (data == null) {
            Localization.Global.PLAYER_NOT_FOUND.msg(sender);
            return;
        }

        MojangUtil.PlayerData ownerData = MojangUtil.get(island.getOwner());

        String owner;

        // Falls back to the raw UUID text when the owner's name cannot be looked up.
        if (ownerData != null) owner = ownerData.getName();
        else owner = island.getOwner().toString();

        // Members and banned players whose names cannot be looked up are left out, and the rest
        // are joined with plain commas. The warp is rounded to whole coordinates and the level
        // uses the same divider as onComputeLevel.
        Messages.ISLAND_INFO.msg(sender,
                "%player%", owner,
                "%members%", island.getTeamMembers().stream().map(t -> {
                    MojangUtil.PlayerData d = MojangUtil.get(t.getUuid());
                    return d == null ? null : d.getName();
                }).filter(Objects::nonNull).collect(Collectors.joining(",")),
                "%banned%", island.getBannedPlayers().stream().map(t -> {
                    MojangUtil.PlayerData d = MojangUtil.get(t);
                    return d == null ? null : d.getName();
                }).filter(Objects::nonNull).collect(Collectors.joining(",")),
                "%level%", Long.toString(island.getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue()),
                "%warp%", Math.round(island.getWarpX()) + ", " + Math.round(island.getWarpY()) + ", " + Math.round(island.getWarpZ()),
                "%center%", island.getCenterX() + ", " + island.getCenterZ(),
                "%radius%", Integer.toString(island.getRadius()),
                "%locked%", Boolean.toString(island.isLocked())
        );
    }

    @Handler
    public void onPayToggleUpdate(PayToggleUpdatePacket packet) {
        // Drops the player's cached pay-toggle value so the next lookup loads the updated setting.
        PayCommand.payToggle.invalidate(packet.getUuid());
    }

    @Handler
    public void onChangeBiome(ChangeBiomePacket packet) {
        Player player = Bukkit.getPlayer(packet.getUuid());

        if (player == null || !player.isOnline()) return;

        // The biome menu only opens for an island owner standing on their own island.
        Island byOwner = Island.getByOwner(player.getUniqueId());
        if (byOwner == null) return;
        if (!byOwner.onIsland(player)) return;
        new BiomeGui().open(player);
    }

    @Handler
    public void onAuctionCreate(AuctionCreatePacket packet) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(packet.getFrom())) return;

        // Rebuilds the auction from the packet fields; the item is the first entry of the
        // Base64-decoded item array.
        DorvezaAuctionHousePlugin.getInstance().getAuctionsManager().addExistingAuction(new Auction(
                packet.getAuctionId(),
                packet.getAuctionedBy(),
                packet.getAuctionedOn(),
                packet.getExpiresOn(),
                CoreUtil.itemStackArrayFromBase64(packet.getItemStackBase64())[0],
                packet.getCost(),
                packet.isItemsClaimed()
        ));
    }

    @Handler
    public void onAuctionRemove(AuctionRemovePacket packet) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(packet.getFrom())) return;

        DorvezaAuctionHousePlugin.getInstance().getAuctionsManager().removeExistingAuction(packet.getAuctionId());
    }

    @Handler
    public void onAuctionMessagePlayer(AuctionMessagePlayerPacket packet) {
        if (DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(packet.getFrom())) return;

        // Online state is checked through the offline-player handle before messaging, and & colour
        // codes in the text are translated.
        if (Bukkit.getOfflinePlayer(packet.getUuid()).isOnline())
            Bukkit.getPlayer(packet.getUuid()).sendMessage(ChatColor.translateAlternateColorCodes('&', packet.getMessage()));
    }
}
