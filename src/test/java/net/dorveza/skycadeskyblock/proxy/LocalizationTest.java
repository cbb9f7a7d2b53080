/*
 * Checks that the proxy stores its message defaults in dorveza_localization and later picks up an
 * edited message. The test waits for the default rows and writes a Message override. It then has a
 * player retry /tpa until the edited text arrives, and finally clears the override.
 */
package net.dorveza.skycadeskyblock.proxy;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.md_5.bungee.StandInPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.fail;

/** P29: the proxy's messages have their defaults written to dorveza_localization and are reloaded from it. */
class LocalizationTest {

    @BeforeAll
    static void start() throws Exception {
        // Network.start returns at once when the proxy is already up, so every test class can call
        // it.
        Network.start();
    }

    @Test
    void defaultsAreStoredAndAnEditedMessageReachesPlayers() throws Exception {
        // Shared suffix, so both counts look only at the tpa usage row.
        String row = " FROM dorveza_localization WHERE Identifier = 'dorveza.skyblock.tpa.usage'";
        // Written 15 seconds after the proxy started.
        TestSupport.await("the default rows", () -> {
            try {
                // The row must have no override yet and a default starting with the usage text.
                // The access-denied row shows that a second message was stored as well.
                return TestSupport.count("SELECT COUNT(*)" + row + " AND Message IS NULL AND DefaultMessage LIKE '&fRequest to teleport%'") == 1
                        && TestSupport.count("SELECT COUNT(*) FROM dorveza_localization WHERE Identifier = 'dorveza.global.access-denied'") == 1;
            } catch (java.sql.SQLException e) {
                // Wrapped because the await lambda cannot throw the checked SQLException.
                throw new RuntimeException(e);
            }
        });
        try (java.sql.Connection c = TestSupport.database(); java.sql.Statement s = c.createStatement()) {
            // Only Message is set, so DefaultMessage keeps the stored default.
            s.execute("UPDATE dorveza_localization SET Message = '&bCLocal tpa usage' WHERE Identifier = 'dorveza.skyblock.tpa.usage'");
        }

        // Reloaded every minute.
        StandInPlayer player = Network.login("CLocal");
        // 80 seconds covers one reload minute plus slack, with a try every 2 seconds, about 40
        // tries in all.
        long end = System.currentTimeMillis() + 80000;
        while (player.received.stream().noneMatch(line -> line.equals("CLocal tpa usage"))) {
            if (System.currentTimeMillis() > end) fail("the edited message never came: " + player.received);
            // Each retry asks for the usage text again, so the loop ends once the reloaded
            // override is sent instead of the default.
            Network.type("CLocal", "/tpa");
            Thread.sleep(2000);
        }
        try (java.sql.Connection c = TestSupport.database(); java.sql.Statement s = c.createStatement()) {
            // Clears the override so the row falls back to its default for any later test.
            s.execute("UPDATE dorveza_localization SET Message = NULL WHERE Identifier = 'dorveza.skyblock.tpa.usage'");
        }
    }
}
