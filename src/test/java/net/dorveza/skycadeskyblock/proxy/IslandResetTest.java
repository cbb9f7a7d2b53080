/*
 * Checks /is reset across the proxy: the /confirm prompt, the removed flag on the island row, the
 * resets counter in the players table, and the refusals that follow. Islands come from
 * IslandCommandsTest.island(), and the players row for a player who has hit the limit is inserted
 * straight into the database before they log in.
 */
package net.dorveza.skycadeskyblock.proxy;

import java.sql.Connection;
import java.sql.Statement;

import net.dorveza.skycadeskyblock.common.TestSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.dorveza.skycadeskyblock.proxy.IslandCommandsTest.island;
import static net.dorveza.skycadeskyblock.proxy.IslandCommandsTest.told;
import static net.dorveza.skycadeskyblock.proxy.IslandCommandsTest.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** P3: /is reset with its /confirm prompt, the limit of four resets, the hour's cooldown and the permission. */
class IslandResetTest {
    /**
     * Permission that /is reset needs; it is given at login, except in the last test, where it is
     * granted later.
     */
    private static final String RESET = "dorveza.skyblock.island.reset";

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    private static int removed(String name) throws Exception {
        // A reset marks the island row as removed rather than deleting it, so this counts this
        // owner's removed islands.
        return TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_islands WHERE removed AND ownerUuid = '" + uuid(name) + "'");
    }

    @Test
    void confirmedResetRemovesTheIslandCountsItAndSendsToSpawn() throws Exception {
        island("AReset1", RESET);
        told("AReset1", "/is reset", "Type /confirm to confirm");
        Network.type("AReset1", "/confirm");
        Network.awaitOn("AReset1", "spawn");
        assertEquals(1, removed("AReset1"));
        // The query selects the resets column itself, so the assertion compares that value with 1
        // rather than counting rows.
        assertEquals(1, TestSupport.count("SELECT resets FROM dorveza_skyblock_players WHERE uuid = '" + uuid("AReset1") + "'"));
    }

    @Test
    void cancelledResetKeepsTheIslandButStartsTheCooldown() throws Exception {
        island("AReset2", RESET);
        told("AReset2", "/is reset", "Type /confirm to confirm");
        // Any line other than /confirm answers the prompt with "Cancelled!".
        told("AReset2", "no thanks", "Cancelled!");
        // A cancelled reset still starts the 60-minute wait, so the second attempt is refused.
        told("AReset2", "/is reset", "You need to wait at least 60 minutes between each reset!");
        assertEquals(0, removed("AReset2"));
    }

    @Test
    void resetNeedsThePermissionAndStopsAfterFourResets() throws Exception {
        try (Connection connection = TestSupport.database(); Statement statement = connection.createStatement()) {
            // Four resets are stored before the island is created, so the limit is already reached
            // when the player first resets.
            statement.execute("INSERT INTO dorveza_skyblock_players (uuid, resets) VALUES ('" + uuid("AReset3") + "', 4)");
        }
        island("AReset3");
        // Without the permission the command is refused before the reset limit is checked.
        told("AReset3", "/is reset", "You do not have permission to execute this command!");
        // The permission is granted from the proxy console, so the retry below reaches the limit
        // check.
        Network.proxy.getConsoleSender().dispatchConsoleLine("perm AReset3 " + RESET);
        told("AReset3", "/is reset", "You have reset your island too many times!");
        assertEquals(0, removed("AReset3"));
    }
}
