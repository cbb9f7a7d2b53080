/*
 * Checks that inventory, health and game mode follow a player from spawn to i01. The state is set
 * and printed on spawn, and /localserver moves the player. The line printed on i01 must then equal
 * the one from spawn exactly.
 */
package net.dorveza.skycadeskyblock.proxy;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** S3: a player's inventory, health and game mode go with them to another server. */
class PlayerStateTest {

    @BeforeAll
    static void start() throws Exception {
        Network.start();
    }

    @Test
    void stateIsCarriedToTheNextServer() {
        Network.login("CCarrier", "dorveza.skyblock.localserver");
        // The state line is searched only after this mark, so an older line cannot match.
        int at = Network.mark("spawn");
        Network.spawn.type("give CCarrier DIAMOND 5");
        Network.spawn.type("damage CCarrier 4");
        Network.spawn.type("gamemode CCarrier CREATIVE");
        Network.spawn.type("state CCarrier");
        String before = state("spawn", at);
        // Both values must already show on spawn, or matching states on the two servers would
        // prove nothing.
        assertTrue(before.contains("CREATIVE, health 16.0") && before.contains("DIAMOND x5"), before);

        Network.type("CCarrier", "/localserver i01");
        Network.awaitOn("CCarrier", "i01");
        at = Network.mark("i01");
        Network.i01.type("state CCarrier");
        assertEquals(before, state("i01", at));
    }

    private static String state(String server, int from) {
        String line = Network.lines(server).get(Network.awaitServer(server, from, "CCarrier state: "));
        // Drops everything before "state: ", so the two servers' lines compare only on the state
        // text.
        return line.substring(line.indexOf("state: "));
    }
}
