package net.dorveza.skycadeskyblock.proxy;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** P15-P19 (island chat, expel, makeleader, team, coop) and S4 (chat level prefix, [i]) across the network. */
class IslandTeamTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    /** P15, S4: island chat reaches the owner and spies only; public chat carries the level prefix and the [i] item. */
    @Test
    void islandChatSpyAndPublicChat() {
        StandInPlayer owner = withIsland("BChatOwn");
        StandInPlayer spy = Network.login("BChatSpy", "dorveza.skyblock.island.chatspy");
        StandInPlayer outsider = Network.login("BChatOut");
        int at = Network.mark(spy);
        Network.type("BChatSpy", "/is chatspy on");
        Network.awaitMessage(spy, at, "Now spying on island chat.");
        Network.type("BChatOwn", "/is chat on");
        // Index 0 searches everything the owner received; this message arrives only once.
        Network.awaitMessage(owner, 0, "Entered island chat.");

        at = Network.mark(spy);
        int out = Network.mark(outsider);
        // Retried because the chat mode reaches i01 by packet.
        until(owner, () -> Network.i01.type("BChatOwn: secret plan"), "Island Chat BChatOwn: secret plan");
        Network.awaitMessage(spy, at, "Island Chat BChatOwn: secret plan");
        // The spy has the line by now, so the outsider had the same chance to receive it.
        assertTrue(TestSupport.since(outsider.received, out).stream().noneMatch(l -> l.contains("Island Chat")));

        Network.type("BChatOwn", "/is chat off");
        Network.awaitMessage(owner, 0, "Entered public chat.");
        Network.i01.type("give BChatOwn DIAMOND 3");
        // The leading 0 is the level prefix, and [i] becomes the held item with its amount.
        until(outsider, () -> Network.i01.type("BChatOwn: look [i] here"), "0 <BChatOwn> look [Diamondx3] here");
    }

    /** S4: a level of exactly 1,000 (raw 25,000 over the divider 25) shows as 1.0K, picked up when the owner joins. */
    @Test
    void levelOfAThousandShowsAsOneK() throws Exception {
        StandInPlayer player = withIsland("BLevelK");
        // A raw level of 25000 / 25 = 1000, which should show as "1.0K".
        sql("UPDATE dorveza_skyblock_islands SET level = 25000 WHERE ownerUuid = '" + player.getUniqueId() + "'");
        // The level is only picked up when the owner joins, hence the relog.
        StandInPlayer again = relog("BLevelK", () -> { });
        until(again, () -> Network.i01.type("BLevelK: hi"), "1.0K <BLevelK> hi");
    }

    /** P18: invite (is invite), accept through the shipped team_size reward, list, leave, decline, kick. */
    @Test
    void teamInviteAcceptListLeaveDeclineKick() throws Exception {
        StandInPlayer owner = withIsland("BTeamOwn");
        StandInPlayer mate = Network.login("BTeamMate");
        String members = "SELECT COUNT(*) FROM dorveza_skyblock_teams WHERE uuid = '" + mate.getUniqueId() + "'";

        join("BTeamOwn", "BTeamMate", "/is invite BTeamMate");
        assertEquals(1, TestSupport.count(members));
        int at = Network.mark(mate);
        Network.type("BTeamMate", "/is team list");
        Network.awaitMessage(mate, at, "Players in your team: BTeamOwn (owner), BTeamMate");

        at = Network.mark(owner);
        Network.type("BTeamMate", "/is leave");
        Network.awaitMessage(mate, 0, "You left BTeamOwn's island.");
        Network.awaitMessage(owner, at, "BTeamMate left your island.");
        Network.awaitOn("BTeamMate", "spawn");
        // The member row is removed asynchronously, so it is polled.
        TestSupport.await("the member row gone", () -> count(members) == 0);

        at = Network.mark(mate);
        Network.type("BTeamOwn", "/is team invite BTeamMate");
        Network.awaitMessage(mate, at, "BTeamOwn invited you to join their island.");
        // Decline takes the inviter's UUID, not their name.
        Network.type("BTeamMate", "/is team decline " + owner.getUniqueId());
        Network.awaitMessage(mate, at, "You rejected BTeamOwn's invite.");
        Network.awaitMessage(owner, 0, "BTeamMate rejected your invite!");

        join("BTeamOwn", "BTeamMate", "/is team invite BTeamMate");
        at = Network.mark(owner);
        Network.type("BTeamOwn", "/is kick BTeamMate");
        Network.awaitMessage(owner, at, "The following players were kicked from your island: BTeamMate");
        Network.awaitMessage(mate, 0, "BTeamOwn kicked you from their island.");
        Network.awaitOn("BTeamMate", "spawn");
        TestSupport.await("the member row gone", () -> count(members) == 0);
    }

    /** P18: an invitee who owns an island must /confirm; their island is then removed as a reset. */
    @Test
    void acceptingWithAnIslandNeedsConfirmAndResetsIt() throws Exception {
        StandInPlayer owner = withIsland("BHostOwn");
        StandInPlayer other = withIsland("BHostOther");
        int at = Network.mark(other);
        Network.type("BHostOwn", "/is invite BHostOther");
        Network.awaitMessage(other, at, "BHostOwn invited you to join their island.");
        Network.type("BHostOther", "/is team accept " + owner.getUniqueId());
        // The returned index makes the /confirm answer count only if it comes after this prompt.
        at = Network.awaitMessage(other, at, "Accepting this invite will remove you from your current island.");
        Network.type("BHostOther", "/confirm");
        Network.awaitMessage(other, at, "You joined BHostOwn's island");
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE removed AND ownerUuid = '" + other.getUniqueId() + "'"));
        // Leaving one's own island to join counts as a reset: resets becomes 1.
        assertEquals(1, TestSupport.count("SELECT resets FROM dorveza_skyblock_players WHERE uuid = '" + other.getUniqueId() + "'"));
    }

    /** P16: a visitor on the island is sent to spawn. */
    @Test
    void expelSendsTheVisitorToSpawn() {
        withIsland("BExpOwn");
        Network.login("BExpVis", "dorveza.skyblock.island.warp");
        Network.type("BExpVis", "/is warp BExpOwn");
        Network.awaitOn("BExpVis", "i01");
        Network.type("BExpOwn", "/is expel BExpVis");
        Network.awaitOn("BExpVis", "spawn");
    }

    /** P17: the handover waits for /confirm (anything else cancels); the member becomes the owner. */
    @Test
    void makeLeaderAfterConfirm() throws Exception {
        StandInPlayer owner = withIsland("BLeadOwn", "dorveza.skyblock.island.makeleader");
        StandInPlayer mate = Network.login("BLeadMate");
        join("BLeadOwn", "BLeadMate", "/is invite BLeadMate");

        Network.type("BLeadOwn", "/is makeleader BLeadMate");
        int at = Network.awaitMessage(owner, 0, "This cannot be reverted.");
        // Any line other than /confirm cancels the handover.
        Network.type("BLeadOwn", "no");
        at = Network.awaitMessage(owner, at, "Cancelled!");
        Network.type("BLeadOwn", "/is makeleader BLeadMate");
        at = Network.awaitMessage(owner, at, "This cannot be reverted.");
        Network.type("BLeadOwn", "/confirm");
        Network.awaitMessage(owner, at, "Changed island ownership!");

        TestSupport.await("the new owner stored", () -> count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE ownerUuid = '" + mate.getUniqueId() + "'") == 1);
        at = Network.mark(mate);
        Network.type("BLeadMate", "/is team list");
        Network.awaitMessage(mate, at, "Players in your team: BLeadMate (owner), BLeadOwn");
    }

    /** P19: add, list, remove, clear (the member is told), and the coop is cleared when the owner quits. */
    @Test
    void coopAddListRemoveClearAndOwnerQuit() {
        StandInPlayer owner = withIsland("BCoopOwn");
        StandInPlayer mate = Network.login("BCoopMate");
        Network.type("BCoopOwn", "/is coop add BCoopMate");
        Network.awaitMessage(owner, 0, "BCoopMate can now build on your island!");
        Network.awaitMessage(mate, 0, "You have been added to BCoopOwn's island as a coop!");
        // The coop list on the proxy is updated by packet, so the command is repeated until it
        // shows the member.
        until(owner, () -> Network.type("BCoopOwn", "/is coop list"), "Coop list: BCoopMate");

        Network.type("BCoopOwn", "/is coop remove BCoopMate");
        Network.awaitMessage(owner, 0, "BCoopMate can no longer build on your island!");
        Network.awaitMessage(mate, 0, "You have been removed from BCoopOwn's island coop list.");
        // until matches line endings, so "Coop list: " only matches the empty list, not "Coop
        // list: BCoopMate".
        until(owner, () -> Network.type("BCoopOwn", "/is coop list"), "Coop list: ");

        // The add is retried because the clear may not have reached every server yet.
        until(owner, () -> Network.type("BCoopOwn", "/is coop add BCoopMate"), "BCoopMate can now build on your island!");
        until(owner, () -> Network.type("BCoopOwn", "/is coop list"), "Coop list: BCoopMate");
        Network.type("BCoopOwn", "/is coop clear");
        Network.awaitMessage(owner, 0, "Your coop list was cleared!");
        Network.awaitMessage(mate, 0, "BCoopOwn's coop list was cleared, thus your coop permissions were removed.");

        until(owner, () -> Network.type("BCoopOwn", "/is coop add BCoopMate"), "BCoopMate can now build on your island!");
        until(owner, () -> Network.type("BCoopOwn", "/is coop list"), "Coop list: BCoopMate");
        int at = Network.mark(mate);
        // The clear comes back to the proxy after the owner has left it.
        StandInPlayer back = relog("BCoopOwn", () -> Network.awaitMessage(mate, at, "BCoopOwn's coop list was cleared, thus your coop permissions were removed."));
        until(back, () -> Network.type("BCoopOwn", "/is coop list"), "Coop list: ");
    }

    /** Logs a player in and creates their island through the spawn server's ISCreate GUI; they end up on i01. */
    private static StandInPlayer withIsland(String name, String... permissions) {
        // The create permission is appended after the caller's permissions.
        String[] all = Arrays.copyOf(permissions, permissions.length + 1);
        all[permissions.length] = "dorveza.skyblock.island.create";
        StandInPlayer player = Network.login(name, all);
        Network.awaitOn(name, "spawn");
        Network.type(name, "/is");
        IslandCommandsTest.awaitInv("spawn", name, "13: GRASS x1 \"New island\"");
        Network.spawn.type("click " + name + " 13");
        Network.awaitOn(name, "i01");
        return player;
    }

    /** The owner invites with the given command; the invitee (without an island) accepts by the click's command and lands on i01. */
    private static void join(String owner, String mate, String invite) {
        StandInPlayer invitee = Network.proxy.getPlayer(mate);
        StandInPlayer inviter = Network.proxy.getPlayer(owner);
        int at = Network.mark(invitee);
        int by = Network.mark(inviter);
        // Snapshot taken before the invite, so the reload wait only accepts a newer island object.
        Object before = Network.island(owner);
        Network.type(owner, invite);
        Network.awaitMessage(inviter, by, "The following players were invited to your island: " + mate);
        Network.awaitMessage(invitee, at, owner + " invited you to join their island.");
        // Accept takes the inviter's UUID, not their name.
        Network.type(mate, "/is team accept " + inviter.getUniqueId());
        Network.awaitMessage(invitee, at, "You joined " + owner + "'s island");
        Network.awaitMessage(inviter, by, mate + " accepted your invite!");
        Network.awaitOn(mate, "i01");
        // The join's update packet reloads the island on the proxy: until its team is read, the mate is in no team there.
        Network.awaitReload(owner, before, island -> island == ((Map<?, ?>) Network.field(null, "byTeamMember")).get(invitee.getUniqueId()));
    }

    /** The player (on i01) leaves the proxy, away runs, and they log in again, back on i01. */
    private static StandInPlayer relog(String name, Runnable away) {
        int at = Network.mark("i01");
        Network.proxy.getConsoleSender().dispatchConsoleLine("quit " + name);
        // away runs between the quit and the disconnect check, so it sees the owner offline.
        away.run();
        Network.awaitServer("i01", at, "[Server] " + name + " lost connection");
        StandInPlayer player = Network.login(name);
        Network.awaitOn(name, "i01");
        return player;
    }

    /** Repeats an action (each second) until the player was sent a line ending with text: for state that arrives by packet. */
    private static void until(StandInPlayer player, Runnable action, String text) {
        int from = Network.mark(player);
        long next = 0;
        // Checks every 50 ms, runs the action at most once a second, and gives up after 20
        // seconds.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            if (TestSupport.since(player.received, from).stream().anyMatch(l -> l.endsWith(text))) return;
            if (System.currentTimeMillis() >= next) {
                action.run();
                next = System.currentTimeMillis() + 1000;
            }
            sleep();
        }
        // A last wait that fails with awaitMessage's own report if the text never came.
        Network.awaitMessage(player, from, text);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps the checked exception so the method can be used inside await lambdas.
     */
    private static int count(String sql) {
        try {
            return TestSupport.count(sql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void sql(String sql) throws Exception {
        try (Connection connection = TestSupport.database(); Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        }
    }
}
