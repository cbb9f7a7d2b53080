/*
 * Runs the island team subcommands on the proxy. An island owner invites or kicks players by name,
 * and invited players accept or reject through a clickable message that carries the owner's UUID.
 * Members can leave, and anyone on an island can list its team. Invites live in the collection
 * from Island.getPendingInvites: Invite fills it, and Accept and Reject read and drain it. A
 * membership change edits the island's team member list, saves the island and sends an
 * IslandUpdatePacket with its database id, while MojangUtil turns names into UUIDs and back.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.data.TeamMember;
import net.dorveza.skycadeskyblock.common.packet.IslandRemovePacket;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;
import net.dorveza.skycadeskyblock.common.rewards.RewardManager;
import net.dorveza.skycadeskyblock.common.rewards.RewardType;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.proxy.listener.PlayerListener;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;
import net.dorveza.skycadeskyblock.server.util.vanish.VanishStatus;

@SubCommand
public class TeamCommand extends SkyblockCommand {

    TeamCommand() {
        super("team");

        // The six handlers are registered as children of "team"; the onCommand below only prints
        // usage for a call that picks none of them.
        addSubCommands(
                new Invite(),
                new Kick(),
                new Leave(),
                new Accept(),
                new Reject(),
                new ListMembers()
        );
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Messages.ISLAND_TEAM_USAGE.msg(sender);
    }

    @SubCommand
    public class Invite extends SkyblockCommand {

        Invite() {
            super("invite");
        }

        /**
         * Every argument is taken as a player name, so one call can invite several players. A
         * sender who owns no island, as found by getByOwner, gets NOT_ISLAND_OWNER and nothing
         * else happens.
         */
        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            if (args.length < 1) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            List<String> invited = new ArrayList<>();

            // Names that MojangUtil can't resolve, the sender's own name, and players who are
            // offline or vanished are skipped without a message and never appear in the INVITED
            // list.
            for (String arg : args) {
                MojangUtil.PlayerData data = MojangUtil.get(arg);
                if (data == null) continue;
                if (data.getUuid().equals(((ProxiedPlayer) sender).getUniqueId())) continue;

                ProxiedPlayer player = ProxyServer.getInstance().getPlayer(data.getUuid());
                if (player == null || !player.isConnected() || VanishStatus.isVanished(player.getUniqueId())) continue;

                // The invite is stored before any message goes out, so the click commands below
                // already find it in Island.getPendingInvites.
                Island.addInvite(island, data.getUuid());

                invited.add(data.getName());

                Messages.YOURE_INVITED.msg(player, "%owner%", sender.getName());
                // Both buttons embed the owner's UUID, not a name; Accept and Reject parse it with
                // UUID.fromString and look the island up by owner.
                player.sendMessage(new ComponentBuilder("Click here to ").color(ChatColor.AQUA)
                        .append("ACCEPT").color(ChatColor.GREEN).bold(true)
                        .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/is team accept " + ((ProxiedPlayer) sender).getUniqueId()))
                        .append(" or ").color(ChatColor.AQUA)
                        .append("REJECT").color(ChatColor.RED).bold(true)
                        .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/is team reject " + ((ProxiedPlayer) sender).getUniqueId()))
                        .create());
            }

            Messages.INVITED.msg(sender, "%players%", Joiner.on(", ").join(invited));
        }

    }

    @SubCommand
    public class Kick extends SkyblockCommand {

        Kick() {
            super("kick");
        }

        /**
         * Like Invite, each argument is one name. A name whose UUID is on the team is removed from
         * the list at once, while the save and update packet run on Scheduler.runAsync, so the
         * reply to the sender doesn't wait for the database.
         */
        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            if (args.length < 1) return;

            Island island = Island.getByOwner(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NOT_ISLAND_OWNER.msg(sender);
                return;
            }

            List<String> kicked = new ArrayList<>();

            for (String arg : args) {
                MojangUtil.PlayerData data = MojangUtil.get(arg);
                if (data == null) continue;

                if (data.getUuid().equals(((ProxiedPlayer) sender).getUniqueId())) continue;

                island.getTeamMembers().stream().filter(t -> t.getUuid().equals(data.getUuid())).findAny().ifPresent(t -> {
                    t.remove();

                    Scheduler.runAsync(() -> {
                        island.persist();
                        new IslandUpdatePacket(island.getDatabaseId()).send();
                    });

                    // Only an online, non-vanished player who was kicked is sent to spawn and
                    // told; an offline one just loses the membership.
                    ProxiedPlayer player = ProxyServer.getInstance().getPlayer(data.getUuid());
                    if (player != null && player.isConnected() && !VanishStatus.isVanished(player.getUniqueId())) {
                        TeleportUtil.toSpawn(player.getUniqueId());
                        Messages.YOURE_KICKED.msg(player, "%owner%", sender.getName());
                    }

                    kicked.add(data.getName());
                });

                // kicked only gains a name inside ifPresent, so a missing name here means that
                // player wasn't on the team. Example: "kick A B" with only A on the team sends
                // CANT_KICK for B, then KICKED with "A".
                if (!kicked.contains(data.getName())) {
                    Messages.CANT_KICK.msg(sender, "%player%", data.getName());
                }
            }

            if (!kicked.isEmpty()) {
                Messages.KICKED.msg(sender, "%players%", Joiner.on(", ").join(kicked));
            }
        }
    }

    @SubCommand
    public class Leave extends SkyblockCommand {

        Leave() {
            super("leave");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;
            ProxiedPlayer player = (ProxiedPlayer) sender;

            // getByUuid finds the island the player is on, unlike getByOwner in Invite and Kick;
            // an owner can't leave and gets ISLAND_OWNER instead.
            Island island = Island.getByUuid(player.getUniqueId());
            if (island == null) {
                Messages.NO_ISLAND.msg(sender);
                return;
            }

            if (island.getOwner().equals(player.getUniqueId())) {
                Messages.ISLAND_OWNER.msg(sender);
                return;
            }

            TeamMember member = island.getTeamMembers().stream().filter(t -> t.getUuid().equals(player.getUniqueId()))
                    .findAny()
                    .orElse(null);

            // If no TeamMember entry matches, nothing is saved, yet the messages and the teleport
            // to spawn below still run.
            if (member != null) {
                member.remove();

                Scheduler.runAsync(() -> {
                    island.persist();
                    new IslandUpdatePacket(island.getDatabaseId()).send();
                });
            }

            ProxiedPlayer owner = ProxyServer.getInstance().getPlayer(island.getOwner());
            if (owner != null && owner.isConnected()) Messages.THEY_LEFT.msg(owner, "%player%", player.getDisplayName());
            if (player.isConnected()) {
                // The owner's name comes from the online player only, so an offline owner shows as
                // "unknown".
                Messages.YOU_LEFT.msg(player, "%owner%", owner != null ? owner.getName() : "unknown");
                TeleportUtil.toSpawn(player.getUniqueId());
            }
        }
    }

    @SubCommand
    public class Accept extends SkyblockCommand {

        Accept() {
            super("accept");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            // args[0] must be the owner UUID from the invite button; a malformed value, an owner
            // with no island, or a sender without a pending invite ends the command with no
            // message.
            if (!(sender instanceof ProxiedPlayer)) return;

            if (args.length < 1) return;

            UUID uuid;
            try {
                uuid = UUID.fromString(args[0]);
            } catch (Exception ignored) {
                return;
            }

            Island island = Island.getByOwner(uuid);
            if (island == null) return;


            Collection<UUID> pendingInvites = Island.getPendingInvites(island);
            UUID senderUuid = ((ProxiedPlayer) sender).getUniqueId();
            if (pendingInvites.contains(senderUuid)) {
                // current is the island the sender is on now, if any; it decides whether the join
                // must be confirmed and, inside the consumer, whether that island is deleted or
                // only left.
                Island current = Island.getByUuid(senderUuid);
                // The consumer gets the player and a typed string; only "/confirm" goes on,
                // anything else sends CANCELLED. All the checks below run inside it, at the moment
                // of the choice.
                BiConsumer<ProxiedPlayer, String> consumer = (p, s) -> {
                    if (s.equals("/confirm")) {
                        // The team size is the highest TEAM_SIZE reward config the target island
                        // is eligible for, but never below 8; with no eligible reward, orElse(0)
                        // leaves 8.
                        int teamSize = 8;
                        teamSize = Math.max(teamSize, RewardManager.getInstance().get(RewardType.Type.TEAM_SIZE)
                                .filter(r -> r.isEligible(null, island))
                                .mapToInt(r -> (int) r.getConfig())
                                .max()
                                .orElse(0));

                        // The member count is compared with teamSize - 1: with the default of 8,
                        // an island that already lists 7 team members refuses the join with
                        // TOO_MANY_MEMBERS.
                        if (island.getTeamMembers().size() >= teamSize - 1) {
                            Messages.TOO_MANY_MEMBERS.msg(sender);
                            return;
                        }


                        if (current != null) {
                            // An owner who joins another team gives up their own island, which
                            // counts as a reset: at most 4 resets without the override permission,
                            // and one per hour.
                            if (current.getOwner().equals(senderUuid)) {
                                PlayerData data = PlayerData.load(senderUuid);

                                if (!sender.hasPermission("dorveza.skyblock.island.reset.override-limit") &&
                                        data.getResets() >= 4) {
                                    Messages.RESET_TOO_MANY_TIMES.msg(sender);
                                    return;
                                }

                                Long cooldown = IslandCommand.resetCooldown.getOrDefault(senderUuid, 0L);
                                // 1000 * 60 * 60 is 3,600,000 ms; a reset stamp in
                                // IslandCommand.resetCooldown newer than that is refused, and a
                                // missing entry defaults to 0, so it passes.
                                if (System.currentTimeMillis() - cooldown < 1000 * 60 * 60) {
                                    Messages.CANT_RESET_TOO_FAST.msg(sender);
                                    return;
                                }

                                // The new stamp and the raised reset count are stored before the
                                // old island is removed and the IslandRemovePacket, keyed by the
                                // sender's UUID, is sent.
                                IslandCommand.resetCooldown.put(senderUuid, System.currentTimeMillis());

                                data.setResets(data.getResets() + 1);
                                data.persist();

                                current.remove();
                                new IslandRemovePacket(senderUuid).send();
                            } else {
                                // A sender who is only a member is taken out of their current team
                                // list, and that island is saved on the next step.
                                current.getTeamMembers().removeIf(t -> t.getUuid().equals(senderUuid));
                            }

                            current.persist();
                        }

                        // The invite is used up only once every check above has passed.
                        pendingInvites.remove(senderUuid);
                        island.getTeamMembers().add(new TeamMember(island, senderUuid, null));

                        // Joining saves in the calling thread, unlike Kick and Leave, and only
                        // then broadcasts the update.
                        island.persist();

                        new IslandUpdatePacket(island.getDatabaseId()).send();

                        MojangUtil.PlayerData ownerData = MojangUtil.get(uuid);
                        Messages.JOINED_ISLAND.msg(sender, "%owner%", ownerData != null ? ownerData.getName() : "unknown");

                        ProxiedPlayer owner = ProxyServer.getInstance().getPlayer(uuid);
                        if (owner != null && owner.isConnected()) Messages.INVITE_ACCEPTED.msg(owner, "%player%", sender.getName());

                        // The sender goes to the island's stored warp position and rotation in
                        // "world" on the island's server.
                        TeleportUtil.teleport(senderUuid, island.getServer(), "world", island.getWarpX(), island.getWarpY(), island.getWarpZ(), island.getWarpYaw(), island.getWarpPitch());
                    } else Messages.CANCELLED.msg(sender);
                };
                // With an existing island the sender has to confirm first, because joining costs
                // that island or that membership, and the consumer is handed to
                // PlayerListener.listen under the sender's UUID. With none it runs at once, as if
                // "/confirm" was typed.
                if (current != null) {
                    Messages.CONFIRM_TEAM_RESET.msg(sender);

                    PlayerListener.listen(senderUuid, consumer);
                } else {
                    consumer.accept(((ProxiedPlayer) sender), "/confirm");
                }
            }
        }
    }

    @SubCommand
    public class Reject extends SkyblockCommand {

        Reject() {
            super("reject", null, "decline");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            // Takes the same owner UUID as Accept; a matching pending invite is dropped and the
            // sender told, with the owner also told when online, while anything else does nothing.
            if (args.length < 1) return;

            UUID uuid;
            try {
                uuid = UUID.fromString(args[0]);
            } catch (Exception ignored) {
                return;
            }

            Island island = Island.getByOwner(uuid);
            if (island == null) return;

            Collection<UUID> pendingInvites = Island.getPendingInvites(island);
            if (pendingInvites.contains(((ProxiedPlayer) sender).getUniqueId())) {
                pendingInvites.remove(((ProxiedPlayer) sender).getUniqueId());

                MojangUtil.PlayerData ownerData = MojangUtil.get(island.getOwner());
                Messages.YOU_REJECTED.msg(sender, "%owner%", ownerData != null ? ownerData.getName() : "unknown");

                ProxiedPlayer owner = ProxyServer.getInstance().getPlayer(island.getOwner());
                if (owner != null && owner.isConnected()) Messages.INVITE_REJECTED.msg(owner, "%player%", sender.getName());
            }
        }
    }

    @SubCommand
    public class ListMembers extends SkyblockCommand {

        public ListMembers() {
            super("list");
        }

        @Override
        public void onCommand(CommandSender sender, String[] args) {
            if (!(sender instanceof ProxiedPlayer)) return;

            Island island = Island.getByUuid(((ProxiedPlayer) sender).getUniqueId());
            if (island == null) {
                Messages.NO_ISLAND.msg(sender);
                return;
            }

            long now = System.currentTimeMillis();

            // Only members whose expiry is null or still in the future are listed, and members
            // whose names can't be resolved are dropped.
            List<String> members = island.getTeamMembers().stream().filter(t -> t.getExpiry() == null || t.getExpiry() > now)
                    .map(t -> {
                        MojangUtil.PlayerData data = MojangUtil.get(t.getUuid());
                        return data == null ? null : data.getName();
                    })
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());

            MojangUtil.PlayerData ownerData = MojangUtil.get(island.getOwner());
            String owner;
            // The owner's entry carries a gray "(owner)" tag, followed by RESET so the next name
            // in the joined list isn't gray.
            if (ownerData == null) owner = "unknown" + ChatColor.GRAY + " (owner)" + ChatColor.RESET;
            else owner = ownerData.getName() + ChatColor.GRAY + " (owner)" + ChatColor.RESET;

            // owner first, then the members
            List<String> names = new ArrayList<>();
            names.add(owner);
            names.addAll(members);

            Messages.TEAM_LIST.msg(sender,
                    "%players%", Joiner.on(", ").join(names));
        }
    }

}
