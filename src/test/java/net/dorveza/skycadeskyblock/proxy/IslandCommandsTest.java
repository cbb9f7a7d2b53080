/*
 * Checks the /is subcommands end to end, with helpers that the create, reset and team tests also
 * reuse. island() builds an island through spawn's create menu and returns its center, read from
 * the line i01 prints when the player arrives there. console(), said() and told() all take a mark
 * before acting and then wait for text after it, either in a server's output or in the player's
 * own received lines. Because the proxy and i01 hold their own copies of an island, several tests
 * wait for a reload or retry until the change shows up.
 */
package net.dorveza.skycadeskyblock.proxy;

import java.util.List;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** P4 to P14: the /is subcommands an island owner and their visitors use. */
class IslandCommandsTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    /** Logs in a player, creates their island through the spawn server's ISCreate GUI, returns its center x, z. */
    static int[] island(String name, String... permissions) {
        // The two base permissions take slots 0 and 1 and the extra ones are copied after them, so
        // island("X", "a.b") logs in with create, home and a.b.
        String[] all = new String[permissions.length + 2];
        System.arraycopy(permissions, 0, all, 2, permissions.length);
        all[0] = "dorveza.skyblock.island.create";
        all[1] = "dorveza.skyblock.island.home";
        Network.login(name, all);
        Network.awaitOn(name, "spawn");
        Network.type(name, "/is");
        // /is with no island opens the create menu on spawn; slot 13 holds the "New island" item
        // that is clicked next.
        awaitInv("spawn", name, "13: GRASS x1 \"New island\"");
        // The i01 mark is taken before the click, so the teleport line found below is the one made
        // by this creation.
        int at = Network.mark("i01");
        Network.spawn.type("click " + name + " 13");
        Network.awaitOn(name, "i01");
        String[] xyz = Network.lines("i01").get(Network.awaitServer("i01", at, name + " teleported to world ")).replaceAll(".*teleported to world ", "").split(" ");
        // Only x and z are kept; the int cast drops the fraction, so a teleport to 100.5 gives
        // 100.
        return new int[]{(int) Double.parseDouble(xyz[0]), (int) Double.parseDouble(xyz[2])};
    }

    /** Lists the player's open inventory on a server until an item line contains text. */
    static void awaitInv(String server, String name, String text) {
        // The mark is taken once, so any listing printed after it counts; the inventory is listed
        // again on every poll because it is only printed when asked for.
        int mark = Network.mark(server);
        TestSupport.await(text + " in " + name + "'s open inventory", () -> {
            Network.server(server).type("inv " + name);
            return TestSupport.since(Network.lines(server), mark).stream().anyMatch(l -> l.contains(text));
        });
    }

    /** Types a console line on a server and waits until it took effect (its output has text). */
    private static void console(String server, String line, String text) {
        int at = Network.mark(server);
        Network.server(server).type(line);
        Network.awaitServer(server, at, text);
    }

    private static void tp(String name, double x, double y, double z) {
        // Waiting for "is at world" makes sure the player has moved before the caller's next
        // command runs.
        console("i01", "tp " + name + " " + x + " " + y + " " + z, name + " is at world");
    }

    static String uuid(String name) {
        return StandInPlayer.offlineUuid(name).toString();
    }

    private static void said(String server, String name, String command, String text) {
        int at = Network.mark(server);
        Network.type(name, command);
        Network.awaitServer(server, at, text);
    }

    static int told(String name, String command, String text) {
        StandInPlayer player = Network.proxy.getPlayer(name);
        int at = Network.mark(player);
        Network.type(name, command);
        // Returns the index of the matched line in the player's received list, which callers use
        // to read that line or to await later lines after it.
        return Network.awaitMessage(player, at, text);
    }

    @Test
    void infoShowsOwnIslandAndAdminsSeeOthers() throws Exception {
        // c holds the island's center x and z, which /is info should report with ".0" added.
        int[] c = island("AInfo1");
        said("i01", "AInfo1", "/is info", "[AInfo1] Island Center: " + c[0] + ".0, " + c[1] + ".0");
        Network.login("AInfo2");
        // Without the admin permission another player's island is answered as if it did not exist.
        said("spawn", "AInfo2", "/is info AInfo1", "[AInfo2] No such island!");
        console("spawn", "perm AInfo2 dorveza.skyblock.admin.info", "permission");
        said("spawn", "AInfo2", "/is info AInfo1", "[AInfo2] Team Leader: AInfo1");
    }

    @Test
    void banBansAndUnbanKeepABannedPlayerFromWarping() throws Exception {
        island("ABan1", "dorveza.skyblock.island.ban");
        Network.login("ABan2", "dorveza.skyblock.island.warp");
        Object before = Network.island("ABan1");
        // ANobody99 is also named, but the reply is only expected to list ABan2.
        told("ABan1", "/is ban ABan2 ANobody99", "banned from your island: ABan2");
        // The ban's update packet reloads the island on the proxy too: until its bans are read, the commands below would see none.
        Network.awaitReload("ABan1", before, island -> ((List<?>) Network.field(island, "bannedPlayers")).contains(StandInPlayer.offlineUuid("ABan2")));
        // The database row is checked after the proxy reload, so the ban is both stored and
        // visible to the proxy.
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_island_bans WHERE bannedUuid = '" + uuid("ABan2") + "'"));
        told("ABan1", "/is bans", "Banned players: ABan2");
        told("ABan2", "/is warp ABan1", "you're banned");
        told("ABan1", "/is unban ABan2", "were unbanned: ABan2");
        assertEquals(0, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_island_bans WHERE bannedUuid = '" + uuid("ABan2") + "'"));
        told("ABan1", "/is bans", "No banned players!");
        // i01 reloads the island on the unban's update packet too; until it has, it turns the warp down.
        StandInPlayer banned = Network.proxy.getPlayer("ABan2");
        int at = Network.mark("i01");
        // At most 20 tries; each one marks i01 again, so the loop condition looks for a teleport
        // made by the previous try.
        for (int tries = 0; tries < 20 && !TestSupport.since(Network.lines("i01"), at).toString().contains("ABan2 teleported to world"); tries++) {
            int i01From = at = Network.mark("i01"), from = Network.mark(banned);
            Network.type("ABan2", "/is warp ABan1");
            // A try ends on either answer: a refusal sends the loop round again, a teleport ends
            // it.
            TestSupport.await("an answer to ABan2's warp", () -> TestSupport.since(banned.received, from).toString().contains("Cannot teleport there now!")
                    || TestSupport.since(Network.lines("i01"), i01From).toString().contains("ABan2 teleported to world"));
        }
        // Fails here if twenty tries never produced the teleport.
        Network.awaitServer("i01", at, "ABan2 teleported to world");
    }

    @Test
    void warpTeleportAndHomeTakeToTheIslandsPoints() throws Exception {
        int[] c = island("AWarp1");
        Network.login("AWarp2", "dorveza.skyblock.island.warp", "dorveza.skyblock.island.teleport");
        int at = Network.mark("i01");
        Network.type("AWarp2", "/is warp AWarp1");
        Network.awaitOn("AWarp2", "i01");
        // An island with no home or warp set sends warp, tp and home all to the center plus 0.5 on
        // x and z, at y 64.
        String point = (c[0] + 0.5) + " 64.0 " + (c[1] + 0.5);
        Network.awaitServer("i01", at, "AWarp2 teleported to world " + point);
        // Moving away first means the next teleport line can only come from the /is tp command.
        tp("AWarp2", 0, 100, 0);
        said("i01", "AWarp2", "/is tp AWarp1", "AWarp2 teleported to world " + point);
        tp("AWarp1", 0, 100, 0);
        said("i01", "AWarp1", "/is home", "AWarp1 teleported to world " + point);
    }

    @Test
    void sethomeAndSetwarpStoreWhereTheOwnerStands() throws Exception {
        int[] c = island("ASet1", "dorveza.skyblock.island.warp");
        tp("ASet1", c[0] + 5, 70, c[1] + 6);
        said("i01", "ASet1", "/is sethome", "[ASet1] Island home set!");
        tp("ASet1", c[0] - 7, 71, c[1] - 8);
        said("i01", "ASet1", "/is setwarp", "[ASet1] Island warp set!");
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE ownerUuid = '" + uuid("ASet1")
                + "' AND homeX = " + (c[0] + 5) + " AND homeZ = " + (c[1] + 6) + " AND warpX = " + (c[0] - 7) + " AND warpY = 71"));
        // Home and warp are stored where the player stood, so here the coordinates carry ".0"
        // rather than the center's ".5".
        said("i01", "ASet1", "/is home", "ASet1 teleported to world " + (c[0] + 5) + ".0 70.0");
        said("i01", "ASet1", "/is warp ASet1", "ASet1 teleported to world " + (c[0] - 7) + ".0 71.0");
        // Off the island neither point can be set.
        tp("ASet1", 0, 100, 0);
        said("i01", "ASet1", "/is setwarp", "[ASet1] Cannot set a warp here!");
    }

    @Test
    void levelWeighsTheIslandsBlocksByTheirValues() throws Exception {
        int[] c = island("ALevel1");
        console("i01", "place ALevel1 " + c[0] + " 70 " + c[1] + " DIAMOND_BLOCK", "ALevel1 placed DIAMOND_BLOCK");
        StandInPlayer player = Network.proxy.getPlayer("ALevel1");
        // told() returns the index of the level line, so the whole line can be compared exactly.
        String line = player.received.get(told("ALevel1", "/is level", "Your newly calculated island level is: "));
        // The schematic's 45 grass, 34 dirt, 21 leaves (100 each), 4 logs (200), a chest (500) and the
        // diamond block (50000): 61300 / 100 = 613 raw, shown divided by 25.
        assertEquals("Your newly calculated island level is: 24", line);
    }

    @Test
    void lockKeepsVisitorsOutUntilUnlockedAndExpandKeepsTheUnlock() throws Exception {
        island("ALock1");
        Network.login("ALock2", "dorveza.skyblock.island.warp");
        Network.type("ALock2", "/is warp ALock1");
        Network.awaitOn("ALock2", "i01");
        told("ALock1", "/is lock", "Island locked!");
        // The visitor standing on the island is sent to spawn, and cannot warp back.
        Network.awaitOn("ALock2", "spawn");
        assertEquals(1, TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE locked AND ownerUuid = '" + uuid("ALock1") + "'"));
        told("ALock2", "/is warp ALock1", "This island is currently locked to visitors!");
        told("ALock1", "/is unlock", "Island unlocked!");
        // The check polls because the unlock is stored after the reply has already been sent.
        TestSupport.await("the unlock stored", () -> {
            try {
                return TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE NOT locked AND ownerUuid = '" + uuid("ALock1") + "'") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // i01 reloads the island after the unlock is stored, so the expand's whole-island persist keeps it unlocked.
        console("i01", "perm ALock1 dorveza.skyblock.size.medium", "permission");
        // The medium size permission lets /is expand raise the radius to 100.
        said("i01", "ALock1", "/is expand", "[ALock1] Your new island radius is: 100!");
        // The visitor only warps once the proxy's island object reads radius 100.
        Network.awaitReload("ALock1", null, island -> (int) Network.field(island, "radius") == 100);
        Network.type("ALock2", "/is warp ALock1");
        Network.awaitOn("ALock2", "i01");
    }

    @Test
    void helpListsTheSubcommands() {
        Network.login("AHelp1");
        int at = told("AHelp1", "/is help", "/is create: Creates a new island.");
        // Awaiting from the index of the first help line means the expel line must come at or
        // after it.
        Network.awaitMessage(Network.proxy.getPlayer("AHelp1"), at, "/is expel <player>: Kick a visitor on your island to spawn.");
    }

    @Test
    void topShowsTheHighestIslandFirst() throws Exception {
        int[] c = island("ATop1");
        // With the schematic's 11300 block value, three diamond blocks give 161300 / 100 = 1613
        // raw, shown as 64.
        for (int i = 0; i < 3; i++) console("i01", "place ATop1 " + (c[0] + i) + " 75 " + c[1] + " DIAMOND_BLOCK", "ATop1 placed DIAMOND_BLOCK");
        told("ATop1", "/is level", "Your newly calculated island level is: ");
        int at = Network.mark("i01");
        Network.type("ATop1", "/is top");
        awaitInv("i01", "ATop1", ": ATop1\" lore=[Level: 64]");
        // Islands of other tests are listed too: the ranks follow the levels, highest first.
        List<String> listing = TestSupport.since(Network.lines("i01"), at);
        int from = listing.indexOf(listing.stream().filter(l -> l.contains("\"Top Islands\"")).reduce((a, b) -> b).get());
        // Starting from the largest long lets the first entry pass; each next level must be at or
        // below the one before.
        long last = Long.MAX_VALUE;
        for (String line : listing.subList(from + 1, listing.size())) {
            // Item lines after the "Top Islands" header are read until the first one that is not a
            // skull.
            if (!line.contains("SKULL_ITEM")) break;
            // Keeps only the digits after "Level: " in the item's lore.
            long level = Long.parseLong(line.replaceAll(".*Level: (\\d+)].*", "$1"));
            assertTrue(level <= last, listing.toString());
            last = level;
        }
    }

    @Test
    void settingsTogglesArePersisted() throws Exception {
        island("ASettings1");
        Network.type("ASettings1", "/is settings");
        // Slot 0 is the crafting table setting, which starts disabled on a new island.
        awaitInv("i01", "ASettings1", "0: WORKBENCH x1 \"Use Crafting Tables\" lore=[, Disabled]");
        Network.i01.type("click ASettings1 0");
        awaitInv("i01", "ASettings1", "0: WORKBENCH x1 \"Use Crafting Tables\" lore=[, Enabled]");
        TestSupport.await("the setting stored", () -> {
            try {
                // A stored toggle is a settings row with value true for this owner's island.
                return TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_island_settings s JOIN dorveza_skyblock_islands i ON i.id = s.islandId"
                        + " WHERE s.setting = 'craftingTables' AND s.value AND i.ownerUuid = '" + uuid("ASettings1") + "'") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void biomeGuiSetsTheChosenBiome() throws Exception {
        int[] center = island("ABiome1");
        Network.type("ABiome1", "/is biome");
        // Slot 2 of the biome menu is the desert item that is clicked next.
        awaitInv("i01", "ABiome1", "2: SAND x1 \"Desert\"");
        int at = Network.mark("i01");
        Network.i01.type("click ABiome1 2");
        Network.awaitServer("i01", at, "[ABiome1] Done!");
        Network.i01.type("block " + center[0] + " 63 " + center[1]);
        // The surface block at the center, y 63, stays grass while its biome now reads DESERT.
        Network.awaitServer("i01", at, "block at world " + center[0] + " 63 " + center[1] + " is GRASS:0 in DESERT");
    }
}
