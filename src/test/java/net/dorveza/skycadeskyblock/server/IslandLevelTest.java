/*
 * Tests two island-value features on the shared harness server. First, /blockvalue reports the
 * worth of the held item. Second, a level computed through ComputeLevelPacket reaches the
 * island-level leaderboard. That test places a diamond block on the island, asks for a level
 * computation and reads the number from the resulting message packet before polling the
 * leaderboard.
 */
package net.dorveza.skycadeskyblock.server;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.packet.ComputeLevelPacket;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.dorveza.skycadeskyblock.server.ServerHarness.console;
import static net.dorveza.skycadeskyblock.server.ServerHarness.type;

/** S8 /blockvalue from the block-values table, and S14 the island-level statistic on the leaderboards. */
class IslandLevelTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
    }

    @Test
    void blockValueShowsTheHeldBlocksWorth() {
        Player player = ServerHarness.join("DValuer");
        type("give DValuer DIAMOND_BLOCK");
        int seen = player.receivedMessages.size();
        type("DValuer: /blockvalue");
        ServerHarness.awaitMessage(player, seen, "The item you're holding is worth: $50000.0");
        type("hand DValuer 1");
        type("DValuer: /blockvalue");
        // Both waits start from the same index, so this one only matches the new message because
        // "$0.0" is not a substring of "$50000.0".
        ServerHarness.awaitMessage(player, seen, "The item you're holding is worth: $0.0");
    }

    @Test
    void computedIslandLevelReachesTheLeaderboard() {
        Player owner = ServerHarness.join("DLeader");
        Island island = ServerHarness.island(owner);
        int mark = ServerHarness.packets.size();
        type("place DLeader " + (int) island.getCenterX() + " 64 " + (int) island.getCenterZ() + " DIAMOND_BLOCK");
        new ComputeLevelPacket(island.getDatabaseId(), owner.getUniqueId()).send();
        String message = ServerHarness.awaitPacket(mark, "MESSAGE", "Your newly calculated island level is: ");
        // Keeps only the digits after the colour code, so a message ending "island level is: §a12"
        // yields "12".
        String level = message.replaceAll(".*island level is: \u00a7a(\\d+).*", "$1");
        type("quit DLeader");
        ServerHarness.join("DLeader");
        // Each poll types the leaderboard command afresh and searches only console lines written
        // since that poll began, so an older listing cannot satisfy it.
        TestSupport.await("the level on the leaderboard", () -> {
            int at = console.size();
            type("leaderboard DorvezaSkyblock:island-level");
            return TestSupport.since(console, at).stream().anyMatch(l -> l.contains("DLeader: " + level));
        });
    }
}
