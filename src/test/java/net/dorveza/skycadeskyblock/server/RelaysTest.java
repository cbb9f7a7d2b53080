/*
 * Checks that plug-in commands typed on the harness console each put a packet of the expected type
 * on the test channel. It also checks that minion placement is cancelled off the player's island
 * and allowed on it. The shared player DRelay joins once, before all tests.
 */
package net.dorveza.skycadeskyblock.server;

import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static net.dorveza.skycadeskyblock.server.ServerHarness.console;
import static net.dorveza.skycadeskyblock.server.ServerHarness.type;

/** S13: the maker's plug-ins' events relayed to the network as packets, and minion placement limited to one's island. */
class RelaysTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
        ServerHarness.join("DRelay");
    }

    /**
     * Each row holds three parts split on the bar: a console line, the packet type expected and a
     * piece of text that packet must contain.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "ah sell DRelay DIAMOND 2 150 | AUCTION_CREATE | \"cost\":150.0",
            "ah msg DRelay your item sold | AUCTION_MESSAGE_PLAYER | your item sold",
            "crate givekey eventcrate DRelay 2 | CRATE_TRANSFER | \"crateName\":\"eventcrate\"",
            "crate keyall vote 1 | KEY_ALL | \"crateName\":\"vote\"",
            "missions refresh | MISSIONS_REFRESH | \"from\":\"d01\"",
            "eventstart Drop party now | EVENT_START | Drop party now",
            "verus violation DRelay Speed A 7 | VERUS_MESSAGE | DRelay",
            "vote DRelay | VOTES | \"votes\":",
            "pwarp create DRelay dshop | PLAYER_WARP_UPDATE | \"from\":\"d01\""})
    void pluginEventIsRelayed(String line, String packet, String text) {
        int mark = ServerHarness.packets.size();
        type(line);
        // The player-warp row also moves the warp; because the mark precedes both commands, the
        // packet may come from either.
        if (line.startsWith("pwarp")) type("pwarp move DRelay dshop");
        ServerHarness.awaitPacket(mark, packet, text);
    }

    @Test
    void minionsArePlacedOnlyOnOnesIsland() {
        Player owner = ServerHarness.join("DMinions");
        Island island = ServerHarness.island(owner);
        int mark = console.size();
        type("tp DMinions 3000 64 3000");
        type("minions place DMinions");
        // Both waits search from the same mark, and "allowed" and "cancelled" never overlap, so
        // each wait matches only its own line.
        ServerHarness.awaitConsole(mark, "Minion placement by DMinions cancelled");
        type("tp DMinions " + (int) island.getCenterX() + " 64 " + (int) island.getCenterZ());
        type("minions place DMinions");
        ServerHarness.awaitConsole(mark, "Minion placement by DMinions allowed");
    }
}
