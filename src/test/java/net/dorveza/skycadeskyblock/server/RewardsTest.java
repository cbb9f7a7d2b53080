/*
 * Checks that island-level rewards follow the island's level. A high-level player and a low-level
 * player both get speed, but only the high one gets the fly permission and keeps full food. Levels
 * are written straight into each island and pushed to the server with IslandUpdatePacket.
 */
package net.dorveza.skycadeskyblock.server;

import net.dorveza.skycadeskyblock.common.TestSupport;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;
import net.dorveza.skycadeskyblock.server.util.Configuration;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** S10: rewards.yml by island level (level / divider above minLevel): speed potion, no hunger (both on the island), the fly permission. */
class RewardsTest {

    @BeforeAll
    static void start() throws Exception {
        ServerHarness.start();
    }

    private static Player withLevel(String name, int level) {
        Player player = ServerHarness.join(name);
        Island island = ServerHarness.island(player);
        // Stores the level times the divider, so dividing by it gives back the given level; with a
        // divider of 100, 201 is stored as 20100.
        island.setLevel((long) level * Configuration.getIslandLevelDivider());
        island.persist();
        new IslandUpdatePacket(island.getDatabaseId()).send();
        // Potion and no-hunger rewards hold on one's own island.
        ServerHarness.type("tp " + name + " " + (int) island.getCenterX() + " 64 " + (int) island.getCenterZ());
        return player;
    }

    private static int foodAfterHunger(Player player) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, 5);
        // The event asks for food level 5, and the value read back shows whether a listener
        // changed it.
        ServerHarness.server().runOnMain(() -> ServerHarness.server().getPluginManager().callEvent(event));
        return event.getFoodLevel();
    }

    @Test
    void islandLevelUnlocksPotionNoHungerAndPermissionInTurn() {
        Player high = withLevel("DHighLvl", 201);
        Player low = withLevel("DLowLvl", 60);
        TestSupport.await("the fly permission", () -> high.hasPermission("essentials.fly"));
        TestSupport.await("speed for both", () -> high.hasPotionEffect(PotionEffectType.SPEED) && low.hasPotionEffect(PotionEffectType.SPEED));
        // 20 means the no-hunger reward raised the food to full; 5 means the event was left alone.
        assertEquals(20, foodAfterHunger(high));
        assertEquals(5, foodAfterHunger(low));
        assertFalse(low.hasPermission("essentials.fly"));
    }
}
