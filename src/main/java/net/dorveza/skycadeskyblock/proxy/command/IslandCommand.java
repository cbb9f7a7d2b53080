/*
 * Runs the /island proxy command and its subcommands. It answers most checks on the proxy from
 * Island and PlayerData lookups, and hands world work to game servers by sending packets. The
 * constructor registers every nested class as a subcommand. Most of them drop senders that are not
 * ProxiedPlayers; Kick, Leave and Invite do not, and only re-dispatch a team command. Reset and
 * MakeLeader act in two steps: they register a PlayerListener callback, and they only change
 * anything when the player's next input is exactly "/confirm". The static resetCooldown map holds
 * a timestamp in milliseconds per player UUID and is shared by all Reset calls.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.packet.ChangeBiomePacket;
import net.dorveza.skycadeskyblock.common.packet.ComputeLevelPacket;
import net.dorveza.skycadeskyblock.common.packet.ExpandPacket;
import net.dorveza.skycadeskyblock.common.packet.ExpelPacket;
import net.dorveza.skycadeskyblock.common.packet.InfoRequestPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandChangeLeaderPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandCreateBeginPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandRemovePacket;
import net.dorveza.skycadeskyblock.common.packet.IslandSettingsPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerStatusUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.SetIslandHomePacket;
import net.dorveza.skycadeskyblock.common.packet.SetIslandWarpPacket;
import net.dorveza.skycadeskyblock.common.packet.TopPacket;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.proxy.listener.PlayerListener;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.ProxyLocalization;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

/**
 * /island command
 */
public class IslandCommand extends SkyblockCommand {

    /** When player previously used reset command */
    public static Map<UUID, Long> resetCooldown = new ConcurrentHashMap<>();

    /**
     * Passes null where subcommands such as Create pass a permission string. It passes "is" in the
     * third slot, the same slot Teleport uses for its "tp" alias.
     */
    public IslandCommand() {
        super("island", null, "is");

        // Each instance is built once here, so any state a subcommand kept would be shared by
        // every player. None of the nested classes declares fields.
        addSubCommands(
                new Create(),
                new Reset(),
                new Info(),
                new Ban(),
                new Unban(),
                new Bans(),
                new Warp(),
                new Home(),
                new Setwarp(),
                new Sethome(),
                new Level(),
                new Lock(),
                new Unlock(),
                new TeamCommand(),
                new CoopCommand(),
                new Expand(),
                new Invite(),
                new Kick(),
                new Expel(),
                new Leave(),
                new Help(),
                new Top(),
                new Settings(),
                new MakeLeader(),
                new Teleport(),
                new Chat(),
                new ChatSpy(),
                new Biome()
        );
    }

    /**
     * Handles a bare /island. A player with no island is sent to creation; any other player is
     * sent home.
     */
    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        // Uses getByUuid rather than getByOwner, so the branch below does not require the sender
        // to be the owner.
        Island island = Island.getByUuid(((ProxiedPlayer)sender).getUniqueId());

        // Re-dispatches as the sender, so the create subcommand's own permission and
        // already-have-island checks run as if the player had typed it.
        if (island == null) {
            ProxyServer.getInstance().getPluginManager().dispatchCommand(sender, "is create");
            return;
        }

        // Resolves the owner's name so it can be appended to the home command. If the lookup
        // returns null, nothing is dispatched and the player gets no message.
        MojangUtil.PlayerData data = MojangUtil.get(island.getOwner());

        if (data != null) {
            ProxyServer.getInstance().getPluginManager().dispatchCommand(sender, "is home " + data.getName());
        }

    }

    /**
     * Only checks that the player has no island yet; the creation work belongs to whatever
     * receives IslandCreateBeginPacket.
     */
    @SubCommand
    public static class Create extends SkyblockCommand {

        Create() {
            super("create", "dorveza.skyblock.island.create");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByUuid(((ProxiedPlayer)sender).getUniqueId());

            // Both ownership and any other island found by getByUuid block creation.
            if (island != null) {
                Messages.ALREADY_HAVE_ISLAND.msg(sender);
                return;
            }


            // Only the player UUID goes into the packet; no island id exists yet.
            new IslandCreateBeginPacket(((ProxiedPlayer)sender).getUniqueId())
                    .send();

        }
    }

    /**
     * Deletes an owned island after confirmation. A player may reset their own island at most four
     * times and at most once per hour, unless they hold the override or bypass permissions.
     */
    @SubCommand
    public static class Reset extends SkyblockCommand {

        Reset() {
            super("reset", "dorveza.skyblock.island.reset");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            final UUID senderUuid = ((ProxiedPlayer) sender).getUniqueId();
            final UUID target;

            // The target can only differ from the sender when an argument is given and the sender
            // has the reset.other permission. Without that permission, the argument is ignored and
            // the sender resets their own island.
            if (args.length > 0 && sender.hasPermission("dorveza.skyblock.island.reset.other")) {
                MojangUtil.PlayerData data = MojangUtil.get(args[0]);

                if (data == null) {
                    ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                    return;
                }

                target = data.getUuid();
            }
            else {
                target = senderUuid;
            }

            // Uses getByOwner, so a team member who is not the owner is refused here.
            Island island = Island.getByOwner(target);

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            // The data is loaded now and captured by the confirm callback below, so the increment
            // there starts from the count read at this moment.
            PlayerData data = PlayerData.load(target);

            // The count limit and the cooldown apply only when resetting one's own island; staff
            // resetting someone else skip both.
            if (senderUuid.equals(target)) {
                // too many resets?
                if (!sender.hasPermission("dorveza.skyblock.island.reset.override-limit") && data.getResets() >= 4) {
                    Messages.RESET_TOO_MANY_TIMES.msg(sender);
                    return;
                }

                // can't reset fast?
                Long cooldown = resetCooldown.getOrDefault(senderUuid, 0L);

                // 1000 * 60 * 60 = 3,600,000 ms, one hour. The default of 0 lets a first reset
                // through, because the current time minus 0 is far above the limit. A reset at T
                // followed by one at T + 30 min gives 1,800,000 < 3,600,000, so the second is
                // refused.
                if (System.currentTimeMillis() - cooldown < (1000 * 60 * 60) && !sender.hasPermission("dorveza.skyblock.island.reset.bypass-cooldown")) {
                    Messages.CANT_RESET_TOO_FAST.msg(sender);
                    return;
                }

            }

            // The timestamp is stored before confirmation, so a cancelled reset still starts the
            // hour. It is keyed by the sender, even when the target is another player.
            resetCooldown.put(senderUuid, System.currentTimeMillis());

            Messages.CONFIRM_RESET.msg(sender);

            // The callback gets the player and their next input. Any input other than the exact
            // string "/confirm" cancels and sends CANCELLED.
            PlayerListener.listen(senderUuid, (p, v) -> {
                if (v.equals("/confirm")) {
                    // Removes the island on the proxy first. The packet below then tells the
                    // servers, keyed by the owner UUID.
                    island.remove();

                    // Increments the count on the target's data, the same value the four-reset
                    // limit reads on the target's next self-reset.
                    data.setResets(data.getResets() + 1);
                    data.persist();

                    new IslandRemovePacket(island.getOwner()).send();
                    // Sends the target, not the sender, to spawn, since that is the player whose
                    // island vanished.
                    TeleportUtil.toSpawn(target);
                }
                else {
                    Messages.CANCELLED.msg(sender);
                }
            });

        }
    }

    /**
     * Has no permission and forwards the raw argument array, so the receiver alone decides what
     * the arguments mean.
     */
    @SubCommand
    public static class Info extends SkyblockCommand {

        Info() {
            super("info");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            // An empty args array is forwarded unchanged.
            new InfoRequestPacket(((ProxiedPlayer)sender).getUniqueId(), args)
                    .send();
        }
    }

    /**
     * Has no sender type check, so the sender is passed on as is to the team kick command, which
     * does its own validation.
     */
    @SubCommand
    public static class Kick extends SkyblockCommand {

        Kick() {
            super("kick");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {

            // With no arguments, Joiner yields "", so the dispatched text is "is team kick " with
            // a trailing space.
            ProxyServer.getInstance().getPluginManager().dispatchCommand(sender,
                    "is team kick " + Joiner.on(" ").join(args));
        }
    }

    /**
     * Removes an online visitor from the sender's island. Owners, team members and holders of the
     * bypass-lock permission cannot be expelled.
     */
    @SubCommand
    public static class Expel extends SkyblockCommand {

        Expel() {
            super("expel");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            // Looked up before the argument check but first used after the player lookup, so the
            // usage and player-not-found messages take priority over NO_ISLAND.
            Island island = Island.getByUuid(((ProxiedPlayer)sender).getUniqueId());

            if (args.length < 1) {
                Messages.ISLAND_EXPEL_USAGE.msg(sender);
                return;
            }

            // getPlayer finds only players currently on this proxy, so offline names fail here
            // rather than through MojangUtil.
            ProxiedPlayer player = ProxyServer.getInstance().getPlayer(args[0]);

            if (player == null || !player.isConnected()) {
                ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            if (island == null) {
                Messages.NO_ISLAND.msg(sender);
                return;
            }

            // This branch returns without any message, so the sender gets no feedback when the
            // target is protected.
            if (island.getOwner().equals(player.getUniqueId()) ||
                    island.getTeamMembers().stream().anyMatch(t -> t.getUuid().equals(player.getUniqueId())) ||
                    player.hasPermission("dorveza.skyblock.island.bypass-lock")) {
                // can't expel team members or staff members with the bypass lock permission
                return;
            }

            // The packet carries the island's database id and the target's UUID.
            new ExpelPacket(island.getDatabaseId(), player.getUniqueId())
                    .send();
        }
    }

    @SubCommand
    public static class Leave extends SkyblockCommand {

        Leave() {
            super("leave");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            // Any arguments are dropped; only "is team leave" is dispatched.
            ProxyServer.getInstance().getPluginManager().dispatchCommand(sender, "is team leave");
        }

    }

    /**
     * Lets an island owner ban any number of named players at once, adding their UUIDs to the
     * island's banned players.
     */
    @SubCommand
    public static class Ban extends SkyblockCommand {

        Ban() {
            super("ban", "dorveza.skyblock.island.ban");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            // getByOwner restricts banning to the owner.
            Island island = Island.getByOwner(((ProxiedPlayer)sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            if (args.length < 1) {
                Messages.ISLAND_BAN_USAGE.msg(sender);
                return;
            }

            List<String> banned = new ArrayList<>();

            // Each argument is resolved on its own. Unknown names and the sender's own name are
            // skipped silently rather than stopping the loop.
            for (String name : args) {
                MojangUtil.PlayerData data = MojangUtil.get(name);

                if (data == null || data.getUuid().equals(((ProxiedPlayer) sender).getUniqueId())) {
                    continue;
                }

                // Mutates the collection returned by getBannedPlayers directly, and records the
                // resolved name for the reply.
                island.getBannedPlayers().add(data.getUuid());
                banned.add(data.getName());
            }

            // Persists and notifies only when at least one name was added. For "/is ban Alice
            // Nobody", where Nobody does not resolve, the list is [Alice] and the reply lists
            // "Alice". If every name was skipped, the usage message is shown again.
            if (!banned.isEmpty()) {
                island.persist();
                new IslandUpdatePacket(island.getDatabaseId()).send();

                Messages.BANNED.msg(sender, "%banned%", Joiner.on(", ").join(banned));
            } else {
                Messages.ISLAND_BAN_USAGE.msg(sender);
            }
        }

    }

    /**
     * Reverses Ban for the listed names; it uses the same ban permission.
     */
    @SubCommand
    public static class Unban extends SkyblockCommand {

        Unban() {
            super("unban", "dorveza.skyblock.island.ban");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            final Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            if (args.length < 1) {
                Messages.ISLAND_UNBAN_USAGE.msg(sender);
                return;
            }

            List<String> unbanned = new ArrayList<>();

            for (String name : args) {
                MojangUtil.PlayerData data = MojangUtil.get(name);

                // remove returns true only when the UUID was present, so names that were not
                // banned are left out of the reply.
                if (data != null && island.getBannedPlayers().remove(data.getUuid())) {
                    unbanned.add(data.getName());
                }
            }

            // Persists and sends the update on every call, including when no name was removed, in
            // which case the reply's list is empty.
            island.persist();
            new IslandUpdatePacket(island.getDatabaseId()).send();

            Messages.UNBANNED.msg(sender, "%unbanned%", Joiner.on(", ").join(unbanned));
        }
    }

    /**
     * Lists the owner's banned players by their current names.
     */
    @SubCommand
    public static class Bans extends SkyblockCommand {

        Bans() {
            super("bans", "dorveza.skyblock.island.ban");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            final Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            // Each UUID is mapped back to a name. Ones MojangUtil cannot resolve are dropped, so a
            // list whose entries all fail resolves to "" and takes the no-banned branch.
            final String players = island.getBannedPlayers().stream()
                    .map(MojangUtil::get)
                    .filter(Objects::nonNull)
                    .map(MojangUtil.PlayerData::getName)
                    .collect(Collectors.joining(", "));

            if (players.isEmpty()) {
                Messages.NO_BANNED_PLAYERS.msg(sender);
            } else {
                Messages.BANNED_PLAYERS.msg(sender, "%players%", players);
            }
        }
    }

    /**
     * Teleports the sender to the warp point of the island found through the named player.
     */
    @SubCommand
    private static class Warp extends SkyblockCommand {

        Warp() {
            super("warp", "dorveza.skyblock.island.warp");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            if (args.length < 1) {
                Messages.ISLAND_WARP_USAGE.msg(sender);
                return;
            }

            MojangUtil.PlayerData data = MojangUtil.get(args[0]);

            if (data == null) {
                ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            // Uses getByUuid with the named player's UUID, so naming any player found by that
            // lookup reaches the island.
            Island island = Island.getByUuid(data.getUuid());

            if (island == null) {
                Messages.ISLAND_NOT_FOUND.msg(sender);
                return;
            }

            UUID uuid = ((ProxiedPlayer)sender).getUniqueId();

            // The ban check comes first and has no permission bypass, so even a holder of
            // bypass-lock is refused when banned.
            if (island.getBannedPlayers().contains(uuid)) {
                Messages.YOURE_BANNED.msg(sender);
                return;
            }

            // A locked island admits only its owner, its team members and holders of bypass-lock.
            // An unlocked island admits everyone who is not banned.
            if (island.isLocked() &&
                    !uuid.equals(island.getOwner()) &&
                    island.getTeamMembers().stream().noneMatch(t -> t.getUuid().equals(uuid)) &&
                    !sender.hasPermission("dorveza.skyblock.island.bypass-lock")) {
                Messages.ISLAND_LOCKED.msg(sender);
                return;
            }

            // The world name is fixed as "world". The server and the warp coordinates come from
            // the island record.
            TeleportUtil.teleport(
                    uuid,
                    island.getServer(),
                    "world",
                    island.getWarpX(),
                    island.getWarpY(),
                    island.getWarpZ(),
                    island.getWarpYaw(),
                    island.getWarpPitch()
            );

        }
    }

    /**
     * Teleports the sender to the home point of their own island. Arguments are ignored, so the
     * name appended by the bare /island command has no effect here.
     */
    @SubCommand
    private static class Home extends SkyblockCommand {

        Home() {
            super("home", "dorveza.skyblock.island.home");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            // Resolves the sender's own profile. A null result ends the command silently, before
            // any island lookup.
            MojangUtil.PlayerData data = MojangUtil.get(((ProxiedPlayer)sender).getUniqueId());

            if (data == null) return;

            Island island = Island.getByUuid(data.getUuid());

            if (island == null) {
                Messages.ISLAND_NOT_FOUND.msg(sender);
                return;
            }

            // Same target world as Warp, but it reads the home fields and does no ban or lock
            // checks.
            TeleportUtil.teleport(
                    ((ProxiedPlayer)sender).getUniqueId(),
                    island.getServer(),
                    "world",
                    island.getHomeX(),
                    island.getHomeY(),
                    island.getHomeZ(),
                    island.getHomeYaw(),
                    island.getHomePitch()
            );

        }

    }

    /**
     * Requests a level calculation for the sender's island; no level value is read on the proxy.
     */
    @SubCommand
    private static class Level extends SkyblockCommand {

        Level() {
            super("level");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByUuid(((ProxiedPlayer)sender).getUniqueId());

            if (island == null) {
                Messages.NO_ISLAND.msg(sender);
                return;
            }

            // The waiting message is sent before the packet, so the player sees it whatever the
            // receiver later does.
            sender.sendMessage(TextComponent.fromLegacyText(ChatColor.YELLOW + "Your island level is being calculated..."));

            new ComputeLevelPacket(island.getDatabaseId(), ((ProxiedPlayer)sender).getUniqueId())
                    .send();

        }

    }

    /**
     * Owner-only. The packet carries the island id and the owner's UUID; no position is read on
     * the proxy.
     */
    @SubCommand
    private static class Setwarp extends SkyblockCommand {

        Setwarp() {
            super("setwarp");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            new SetIslandWarpPacket(island.getDatabaseId(), ((ProxiedPlayer)sender).getUniqueId())
                    .send();
        }

    }

    /**
     * Owner-only counterpart of Setwarp for the home point, with the same packet fields.
     */
    @SubCommand
    private static class Sethome extends SkyblockCommand {

        Sethome() {
            super("sethome");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            new SetIslandHomePacket(island.getDatabaseId(), ((ProxiedPlayer)sender).getUniqueId())
                    .send();
        }
    }

    /**
     * Sets the lock flag that Warp checks.
     */
    @SubCommand
    private static class Lock extends SkyblockCommand {

        Lock() {
            super("lock");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            // The flag changes in memory at once. Persisting and the update packet run on an async
            // task, and the LOCKED reply is sent without waiting for them.
            island.setLocked(true);
            Scheduler.runAsync(() -> {
                island.persist();
                new IslandUpdatePacket(island.getDatabaseId()).send();
            });

            Messages.LOCKED.msg(sender);
        }

    }

    /**
     * Mirror of Lock; it clears the flag, with the same async persist and notify.
     */
    @SubCommand
    private static class Unlock extends SkyblockCommand {

        Unlock() {
            super("unlock");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            island.setLocked(false);
            Scheduler.runAsync(() -> {
                island.persist();
                new IslandUpdatePacket(island.getDatabaseId()).send();
            });

            Messages.UNLOCKED.msg(sender);
        }

    }

    /**
     * Owner-only. Note that this packet takes the player UUID first and the island id second, the
     * reverse of most packets here.
     */
    @SubCommand
    private static class Expand extends SkyblockCommand {

        Expand() {
            super("expand");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            new ExpandPacket(((ProxiedPlayer)sender).getUniqueId(), island.getDatabaseId())
                    .send();
        }
    }

    /**
     * Sends the help text to players only; console senders get nothing.
     */
    @SubCommand
    private static class Help extends SkyblockCommand {

        Help() {
            super("help");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Messages.COMMAND_HELP.msg(sender);
        }

    }

    /**
     * Like Kick, it has no sender type check and rewrites the arguments into "is team invite ...".
     */
    @SubCommand
    private static class Invite extends SkyblockCommand {

        Invite() {
            super("invite");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {

            ProxyServer.getInstance().getPluginManager().dispatchCommand(sender,
                    "is team invite " + Joiner.on(" ").join(args));

        }
    }

    /**
     * Hands island ownership to a team member after confirmation. With the makeleader.other
     * permission, staff can do this for any owner's island.
     */
    @SubCommand
    private static class MakeLeader extends SkyblockCommand {

        MakeLeader() {
            super("makeleader", "dorveza.skyblock.island.makeleader");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            // With no arguments, the sender sees the normal usage, plus the staff form if they
            // hold makeleader.other.
            if (args.length < 1) {
                Messages.ISLAND_MAKELEADER_USAGE.msg(sender);

                if (sender.hasPermission("dorveza.skyblock.island.makeleader.other")) {
                    Messages.ISLAND_MAKELEADER_OTHER_USAGE.msg(sender);
                }

                return;
            }

            Island island;
            MojangUtil.PlayerData newLeader;

            // The two-name form reads previous owner then new owner, and needs makeleader.other.
            // Without that permission, args[0] is the new leader of the sender's own island and
            // any extra arguments are ignored.
            if (args.length > 1 && sender.hasPermission("dorveza.skyblock.island.makeleader.other") ) {
                String previousOwnerName = args[0];
                String newOwnerName = args[1];

                MojangUtil.PlayerData data = MojangUtil.get(previousOwnerName);

                if (data == null) {
                    ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                    return;
                }

                // If the named previous owner owns no island, the shared null check below replies
                // NOT_ISLAND_OWNER to the staff sender.
                island = Island.getByOwner(data.getUuid());
                newLeader = MojangUtil.get(newOwnerName);
            } else {
                island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());
                newLeader = MojangUtil.get(args[0]);
            }

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            if (newLeader == null) {
                ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            // The new leader must already appear in getTeamMembers of the chosen island.
            if (island.getTeamMembers().stream().noneMatch(t -> t.getUuid().equals(newLeader.getUuid()))) {
                Messages.NOT_IN_TEAM.msg(sender);
                return;
            }

            Messages.CONFIRM_MAKELEADER.msg(sender);

            // The listener is tied to the sender, who confirms even when acting on another
            // player's island.
            PlayerListener.listen(((ProxiedPlayer)sender).getUniqueId(), (p, v) -> {
                if (v.equals("/confirm")) {
                    // Ownership changes in memory first. The change-leader packet goes out next,
                    // and persisting runs asynchronously afterwards.
                    island.setOwner(newLeader.getUuid());

                    new IslandChangeLeaderPacket(island.getDatabaseId(), newLeader.getUuid())
                            .send();
                    Scheduler.runAsync(island::persist);

                    Messages.DONE_MAKELEADER.msg(sender);
                }
                else {
                    Messages.CANCELLED.msg(sender);
                }
            });

        }
    }

    /**
     * Sends a TopPacket carrying only the sender's UUID, so the ranking is produced by the
     * receiver.
     */
    @SubCommand
    private static class Top extends SkyblockCommand {

        Top() {
            super("top");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            new TopPacket(((ProxiedPlayer)sender).getUniqueId())
                    .send();
        }

    }

    /**
     * Sends only the sender's UUID; the settings are not read or changed on the proxy.
     */
    @SubCommand
    private static class Settings extends SkyblockCommand {

        Settings() {
            super("settings");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            new IslandSettingsPacket(((ProxiedPlayer)sender).getUniqueId())
                    .send();
        }

    }

    /**
     * Staff-gated teleport to another player's island warp, also reachable as "tp".
     */
    @SubCommand
    private static class Teleport extends SkyblockCommand {

        Teleport() {
            super("teleport", "dorveza.skyblock.island.teleport", "tp");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            if (args.length < 1) {
                Messages.ISLAND_TELEPORT_USAGE.msg(sender);
                return;
            }

            MojangUtil.PlayerData data = MojangUtil.get(args[0]);

            if (data == null) {
                ProxyLocalization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }

            Island island = Island.getByUuid(data.getUuid());

            if (island == null) {
                Messages.ISLAND_NOT_FOUND.msg(sender);
                return;
            }

            UUID uuid = ((ProxiedPlayer)sender).getUniqueId();

            // Unlike Warp, this skips the ban and lock checks; the teleport permission alone
            // allows it.
            TeleportUtil.teleport(
                    uuid,
                    island.getServer(),
                    "world",
                    island.getWarpX(),
                    island.getWarpY(),
                    island.getWarpZ(),
                    island.getWarpYaw(),
                    island.getWarpPitch()
            );

        }

    }

    /**
     * Sets or flips the sender's island chat flag. It needs an island and has no permission, so
     * every player can use it.
     */
    @SubCommand
    private static class Chat extends SkyblockCommand {

        Chat() {
            super("chat", null, "c");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            // Player data is loaded before the island check, so a player with no island still
            // causes a load.
            PlayerData data = PlayerData.load(((ProxiedPlayer) sender).getUniqueId());
            Island island = Island.getByUuid(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NO_ISLAND.msg(sender);
                return;
            }

            boolean toggle;

            // check for args
            if (args.length > 0) {
                // Lowercasing makes "ON" and "On" match "on". Any other word falls to default and
                // flips the flag: "/is c maybe" with chat on turns it off.
                switch (args[0].toLowerCase()) {
                    case "yes":
                    case "true":
                    case "on": {
                        toggle = true;
                        break;
                    }
                    case "no":
                    case "false":
                    case "off": {
                        toggle = false;
                        break;
                    }
                    default: {
                        toggle = !data.isIslandChat();
                        break;
                    }
                }
            } else {
                toggle = !data.isIslandChat();
            }

            // Receives the final value from toggleChat; nothing is flipped a second time here.
            data.toggleChat(toggle);

            if (toggle) {
                Messages.ISLAND_CHAT_TOGGLED_ON.msg(sender);
            } else {
                Messages.ISLAND_CHAT_TOGGLED_OFF.msg(sender);
            }

            // Persists on the calling thread before the status packet is sent, unlike ChatSpy,
            // which does both asynchronously.
            data.persist();
            new PlayerStatusUpdatePacket(((ProxiedPlayer) sender).getUniqueId()).send();
        }
    }

    /**
     * Permission-gated counterpart of Chat for the chat-spy flag. It needs no island.
     */
    @SubCommand
    private static class ChatSpy extends SkyblockCommand {

        ChatSpy() {
            super("chatspy", "dorveza.skyblock.island.chatspy");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            PlayerData data = PlayerData.load(((ProxiedPlayer) sender).getUniqueId());

            boolean toggle;

            // check for args
            if (args.length > 0) {
                // Same word table as Chat: yes, true and on enable; no, false and off disable;
                // anything else flips the current value.
                switch (args[0].toLowerCase()) {
                    case "yes":
                    case "true":
                    case "on": {
                        toggle = true;
                        break;
                    }
                    case "no":
                    case "false":
                    case "off": {
                        toggle = false;
                        break;
                    }
                    default: {
                        toggle = !data.isIslandChatSpy();
                        break;
                    }
                }
            } else {
                toggle = !data.isIslandChatSpy();
            }

            data.toggleChatSpy(toggle);

            if (toggle) {
                Messages.ISLAND_CHATSPY_TOGGLED_ON.msg(sender);
            } else {
                Messages.ISLAND_CHATSPY_TOGGLED_OFF.msg(sender);
            }

            // The message above has already been sent; persisting and the status packet follow on
            // an async task.
            Scheduler.runAsync(() -> {
                data.persist();
                new PlayerStatusUpdatePacket(((ProxiedPlayer) sender).getUniqueId()).send();
            });
        }
    }

    /**
     * Owner-only biome change.
     */
    @SubCommand
    private static class Biome extends SkyblockCommand {

        public Biome() {
            super("biome");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());

            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            // Only the player UUID goes into the packet, even though the island was looked up; the
            // island id stays on the proxy.
            new ChangeBiomePacket(((ProxiedPlayer)sender).getUniqueId())
                    .send();
        }
    }

}
