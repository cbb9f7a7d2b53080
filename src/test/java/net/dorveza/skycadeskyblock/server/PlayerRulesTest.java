/*
 * Checks player restrictions and combat handling on the harness server. Each step is driven by a
 * console command and confirmed by a console line, a chat message or a packet. The first test
 * takes one player through pearls, the golden-apple cooldown, spawn-only commands, obsidian pickup
 * and death, in that order. The second tags two players in a PvP region and compares what is saved
 * for a tagged and an untagged player who both quit.
 */
package net.dorveza.skycadeskyblock.server;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.data.Island;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.dorveza.skycadeskyblock.server.ServerHarness.expect;
import static net.dorveza.skycadeskyblock.server.ServerHarness.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** S12 player rules and S11 combat: pearls, golden-apple cooldown, spawn-only commands, respawn, obsidian, combat tags. */
class PlayerRulesTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
    }

    @Test
    void pearlsGappleCooldownSpawnCommandsRespawnAndObsidian() {
        Player player = ServerHarness.join("DRules");
        Island island = ServerHarness.island(player);
        int x = (int) island.getCenterX(), z = (int) island.getCenterZ();
        expect("tp DRules " + x + " 64 " + z, "DRules is at");

        int seen = player.receivedMessages.size();
        // A landing two blocks away is under the three-block minimum and is refused; the landing
        // ten blocks away goes through.
        expect("pearl DRules " + (x + 2) + " 64 " + z, "pearl teleport of DRules was cancelled");
        ServerHarness.awaitMessage(player, seen, "You cannot pearl within 3 blocks of yourself.");
        expect("pearl DRules " + (x + 10) + " 64 " + z, "pearl of DRules landed");

        // Eating GOLDEN_APPLE:1 twice in a row hits the cooldown, while a plain GOLDEN_APPLE right
        // after is still eaten, so the cooldown covers only the :1 kind.
        expect("eat DRules GOLDEN_APPLE:1", "DRules ate GOLDEN_APPLE");
        seen = player.receivedMessages.size();
        expect("eat DRules GOLDEN_APPLE:1", "DRules could not eat GOLDEN_APPLE (cancelled)");
        // awaitMessage returns the index of the match, which is used here to fetch the whole
        // refusal and check its wording.
        String refusal = player.receivedMessages.get(ServerHarness.awaitMessage(player, seen, "before eating another Super Golden Apple."));
        assertTrue(refusal.matches("You have to wait \\d+.* before eating another Super Golden Apple\\."), refusal);
        expect("eat DRules GOLDEN_APPLE", "DRules ate GOLDEN_APPLE");

        seen = player.receivedMessages.size();
        type("DRules: /oshop");
        // seen moves past the first refusal, so the mixed-case "/OShop buy" must draw a refusal of
        // its own.
        seen = ServerHarness.awaitMessage(player, seen, "You can only run this command at spawn.") + 1;
        type("DRules: /OShop buy");
        ServerHarness.awaitMessage(player, seen, "You can only run this command at spawn.");

        // A lone obsidian block on one's island turns back into lava in a bucket.
        expect("tp DRules " + x + " 64 " + z, "DRules is at");
        expect("place DRules " + x + " 64 " + (z + 1) + " OBSIDIAN", "DRules placed OBSIDIAN");
        // Clearing the inventory leaves the bucket given next as the only item the player holds
        // for the interaction.
        player.getInventory().clear();
        expect("give DRules BUCKET", "gave BUCKET");
        expect("interact DRules " + x + " 64 " + (z + 1), "interact of DRules with");
        assertEquals(Material.AIR, ServerHarness.server().getWorld("world").getBlockAt(x, 64, z + 1).getType());
        assertTrue(player.getInventory().contains(Material.LAVA_BUCKET));

        int mark = ServerHarness.packets.size();
        // 100 damage kills the player, and the respawn must send a teleport request for their UUID
        // with reason code 3.
        expect("damage DRules 100", "DRules respawned");
        ServerHarness.awaitPacket(mark, "PLAYER_TELEPORT_REQUEST", "\"playerUuid\":\"" + player.getUniqueId() + "\",\"reason\":3");
    }

    @Test
    void combatTagIsRelayedAndCombatLoggersLoseTheirInventory() throws Exception {
        ServerHarness.join("DFighter");
        Player logger = ServerHarness.join("DCombatLog");
        ServerHarness.join("DCalmLog");
        // Defines a PvP region from 2000 to 2100 on x and z, up to y 255, which contains the
        // teleport target 2050 64 2050.
        expect("rgdefine world dpvp 2000 0 2000 2100 255 2100 pvp=true", "");
        for (String name : new String[]{"DCombatLog", "DCalmLog"}) {
            expect("tp " + name + " 2050 64 2050", name + " is at");
            expect("give " + name + " DIAMOND 3", "gave DIAMOND");
        }
        int mark = ServerHarness.packets.size();
        // Tagging one player with the other must relay an IN_COMBAT packet naming each of them.
        expect("combattag DCombatLog DFighter", "");
        ServerHarness.awaitPacket(mark, "IN_COMBAT", logger.getUniqueId().toString());
        ServerHarness.awaitPacket(mark, "IN_COMBAT", ServerHarness.server().getPlayerExact("DFighter").getUniqueId().toString());

        type("quit DCombatLog");
        type("quit DCalmLog");
        // Both rows must hold lastPosX 2050, but only the tagged player's saved inventory may be
        // null.
        TestSupport.await("both saved", () -> stored("DCombatLog", "lastBase64Inventory IS NULL") && stored("DCalmLog", "lastBase64Inventory IS NOT NULL"));
    }

    private static boolean stored(String name, String condition) {
        try {
            // count throws a checked exception that the polled lambda cannot pass on, so it is
            // wrapped unchecked.
            return TestSupport.count("SELECT COUNT(*) FROM dorveza_skyblock_players WHERE lastPosX = 2050 AND " + condition
                    + " AND uuid = '" + ServerHarness.server().getOfflinePlayer(name).getUniqueId() + "'") == 1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
